/*
 * Holds one ayah as read, with its Arabic text, translation, tafseer and ruku position, and gives
 * it out in the forms the screens need. Every field is final and set once by the constructor.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.models;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

public class Ayah {
    private final Integer surahNumber;
    private final Integer ayahNumber;
    private final String surahName;
    private final String text;
    private final String translation;
    private final String tafseer;
    private final Integer parahNumber;
    private final Integer rukuNumberInParah;
    /**
     * The ruku is counted two ways, within the parah and within the surah; both feed the ruku info
     * line, but only the surah count has a getter.
     */
    private final Integer rukuNumberInSurah;
    private final boolean lastAyahOfRuku;

    public Ayah(Integer surahNumber, Integer ayahNumber, String surahName, String text, String translation,
                String tafseer, Integer parahNumber, Integer rukuNumberInParah, Integer rukuNumberInSurah,
                boolean lastAyahOfRuku) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.surahName = surahName;
        this.text = text;
        this.translation = translation;
        this.tafseer = tafseer;
        this.parahNumber = parahNumber;
        this.rukuNumberInParah = rukuNumberInParah;
        this.rukuNumberInSurah = rukuNumberInSurah;
        this.lastAyahOfRuku = lastAyahOfRuku;
    }

    /** The Arabic text as the selected Arabic font shows it. */
    public String getAyahText(Context context) {
        // With pause marks kept and lines kept, formatAyah returns the text unchanged, whichever
        // Arabic font is selected.
        return Settings.ArabicFont.getSelected(context).formatAyah(text, true, false);
    }

    public String getAyahTextForShare() {
        // The stored text, with any pause marks and line breaks it carries.
        return text;
    }

    public String getAyahInfo() {
        // Only the position fields go in; the text, translation and tafseer play no part in the
        // ruku line.
        return AyahUtil.getFormattedRukuInfo(surahNumber, ayahNumber, surahName, parahNumber,
                rukuNumberInParah, rukuNumberInSurah);
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public String getSurahName() {
        return surahName;
    }

    public String getTranslation() {
        return translation;
    }

    /** The translation without its footnote numbers. */
    public String getSimpleTranslation() {
        return TextUtil.removeDigits(translation);
    }

    public String getTafseer() {
        return tafseer;
    }

    public Integer getRukuNumberInSurah() {
        return rukuNumberInSurah;
    }

    public boolean isLastAyahOfRuku() {
        return lastAyahOfRuku;
    }
}
