/*
 * Reads a reading screen's display choices from Settings and PreferenceUtil into final fields,
 * once, in the constructor. Every getter returns the stored value, so a later settings change
 * shows only in a new instance; AyahListActivity builds one per onCreate. The getters do no work
 * and never touch preferences.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import android.content.Context;
import android.graphics.Typeface;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

/**
 * How a reading screen shows its ayat, read once when the screen opens.
 */
public class AyahViewSettings {
    /**
     * Colours as Integer, exactly as the Settings.TextColor getters return them.
     */
    private final Integer arabicTextColor;
    private final Integer translationTextColor;
    private final Typeface arabicFont;
    private final Typeface translationFont;
    /**
     * Kept apart from arabicFont because ruku info has a fixed font.
     */
    private final Typeface rukuInfoFont;
    /**
     * Sizes as PreferenceUtil returns them; the unit depends on how a reader applies them.
     */
    private final int arabicFontSize;
    private final int translationFontSize;
    /**
     * The two show or hide switches for ruku info and word-by-word text, as Settings.AyahShowHide
     * reports them.
     */
    private final boolean showRukuInfo;
    private final boolean showWordByWord;
    private final boolean muhammadiFontSelected;
    private final boolean qalamFontSelected;

    public AyahViewSettings(Context context) {
        arabicTextColor = Settings.TextColor.getSelectedArabicTextColor(context);
        translationTextColor = Settings.TextColor.getSelectedEnglishTextColor(context);
        arabicFont = Settings.ArabicFont.getSelectedFont(context);
        translationFont = Settings.EnglishFont.getSelectedFont(context);
        // Always ALQALAM, whatever Arabic font the user selected.
        rukuInfoFont = Settings.ArabicFont.ALQALAM.getFont(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        translationFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        showRukuInfo = Settings.AyahShowHide.showRukuInfo(context);
        showWordByWord = Settings.AyahShowHide.showWordByWord(context);
        // Flags for two specific Arabic fonts, kept because arabicFont holds only the Typeface and
        // cannot tell which font was chosen.
        muhammadiFontSelected = Settings.ArabicFont.isMuhammadiFontSelected(context);
        qalamFontSelected = Settings.ArabicFont.isQalamFontSelected(context);
    }

    public Integer getArabicTextColor() {
        return arabicTextColor;
    }

    public Integer getTranslationTextColor() {
        return translationTextColor;
    }

    /** The tafseer shares the translation's colour. */
    public Integer getTafseerTextColor() {
        return translationTextColor;
    }

    public Typeface getArabicFont() {
        return arabicFont;
    }

    public Typeface getTranslationFont() {
        return translationFont;
    }

    public Typeface getRukuInfoFont() {
        return rukuInfoFont;
    }

    public int getArabicFontSize() {
        return arabicFontSize;
    }

    public int getTranslationFontSize() {
        return translationFontSize;
    }

    public boolean isShowRukuInfo() {
        return showRukuInfo;
    }

    public boolean isShowWordByWord() {
        return showWordByWord;
    }

    public boolean isMuhammadiFontSelected() {
        return muhammadiFontSelected;
    }

    public boolean isQalamFontSelected() {
        return qalamFontSelected;
    }
}
