/*
 * Holds one surah's number, Arabic and English names, type and ayah count. All fields are final
 * and set once in the constructor, so an instance never changes after it is built.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.models;

public class SurahInfo {
    private final Integer surahNumber;
    private final String nameArabic;
    private final String nameEnglish;
    private final String type;
    /**
     * A boxed Integer, so it may be null, and unboxing a null count into an int throws
     * NullPointerException.
     */
    private final Integer ayahCount;

    public SurahInfo(Integer surahNumber, String nameArabic, String nameEnglish, String type, Integer ayahCount) {
        this.surahNumber = surahNumber;
        this.nameArabic = nameArabic;
        this.nameEnglish = nameEnglish;
        this.type = type;
        this.ayahCount = ayahCount;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public String getNameArabic() {
        return nameArabic;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getType() {
        return type;
    }

    public Integer getAyahCount() {
        return ayahCount;
    }
}
