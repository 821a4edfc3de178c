/*
 * A read-only result row built by AyahTextService.search. It holds where the match is (surah
 * number, surah name, ayah number) and the matched column's text. For Quran searches, the text is
 * the plain column and textWithAraab holds a.text; for translation and tafseer searches,
 * textWithAraab is null.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.data;

public class AyahSearchDTO {
    private final Integer surahNumber;
    private final String surahName;
    private final Integer ayahNumber;
    private final String text;
    private final String textWithAraab;

    /**
     * text is the searched text; textWithAraab the Arabic with its diacritics (Quran source).
     */
    public AyahSearchDTO(Integer surahNumber, String surahName, Integer ayahNumber, String text, String textWithAraab) {
        this.surahNumber = surahNumber;
        this.surahName = surahName;
        this.ayahNumber = ayahNumber;
        this.text = text;
        this.textWithAraab = textWithAraab;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public String getSurahName() {
        return surahName;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public String getText() {
        return text;
    }

    public String getTextWithAraab() {
        return textWithAraab;
    }
}
