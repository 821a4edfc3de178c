/*
 * Holds a bookmarked ayah's position and its display text, fixed at construction; the getters box
 * the int fields to Integer, so they never return null.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.models;

public class AyahBookmark {
    private final int surahNumber;
    private final int ayahNumber;
    private final String formattedText;

    public AyahBookmark(int surahNumber, int ayahNumber, String formattedText) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.formattedText = formattedText;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public String getFormattedText() {
        return formattedText;
    }
}
