/*
 * Holds a note on one ayah: the surah's number and name, the ayah number, a heading and the text.
 * All fields are final and set only by the constructor, so a Note never changes once built; the
 * Integer fields may be null and are returned as given.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.models;

public class Note {
    private final Integer surahNumber;
    private final String surahName;
    private final Integer ayahNumber;
    private final String heading;
    private final String text;

    public Note(Integer surahNumber, String surahName, Integer ayahNumber, String heading, String text) {
        this.surahNumber = surahNumber;
        this.surahName = surahName;
        this.ayahNumber = ayahNumber;
        this.heading = heading;
        this.text = text;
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

    public String getHeading() {
        return heading;
    }

    public String getText() {
        return text;
    }
}
