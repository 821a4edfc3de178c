/*
 * Holds a snapshot of word-by-word display preferences: two colors, three typefaces, the
 * combined-words style and two font sizes. All of them are read from the app's settings once, when
 * the object is constructed. These fields are final, so picking up later settings changes needs a
 * new instance. A TextView and an ayah-words string are attached afterwards through setVariables,
 * and the getters return them.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;

import java.io.Serializable;

public class WordSettings implements Serializable {

    private final Integer englishWordByWordColor;
    private final Integer arabicWordByWordColor;
    private final Typeface arabicFont;
    private final Typeface translationFont;
    private final Typeface pdmsFont;
    private final boolean combinedWords;
    private final int englishFontSize;
    private final int arabicFontSize;
    /**
     * This field and ayahWords are the only mutable state; both stay null until setVariables is
     * called.
     */
    private TextView textView;
    private String ayahWords;


    /**
     * Every preference is read here in a single pass, and the context is used directly, so it must
     * be non-null.
     */
    public WordSettings(Context context) {
        arabicWordByWordColor = Settings.TextColor.getAyahWordArabicColor(context);
        englishWordByWordColor = Settings.TextColor.getAyahWordEnglishColor(context);
        arabicFont = Settings.ArabicFont.getSelectedFont(context);
        translationFont = Settings.EnglishFont.getSelectedFont(context);
        // The PDMS font is loaded whatever Arabic font is selected, so both are available side by
        // side.
        pdmsFont = Settings.ArabicFont.PDMS.getFont(context);
        combinedWords = Settings.WordsStyle.isWordsStyleCombined(context);
        englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
    }

    /**
     * Each call replaces the previous view and words, while the preference values stay unchanged.
     */
    public void setVariables(TextView textView, String ayahWords) {
        this.textView = textView;
        this.ayahWords = ayahWords;
    }

    public Typeface getArabicFont() {
        return arabicFont;
    }

    public Typeface getTranslationFont() {
        return translationFont;
    }

    public Typeface getPdmsFont() {
        return pdmsFont;
    }

    public boolean isCombinedWords() {
        return combinedWords;
    }


    public Integer getArabicWordByWordColor() {
        return arabicWordByWordColor;
    }

    public Integer getEnglishWordByWordColor() {
        return englishWordByWordColor;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getAyahWords() {
        return ayahWords;
    }

    public int getEnglishFontSize() {
        return englishFontSize;
    }

    public int getArabicFontSize() {
        return arabicFontSize;
    }
}
