/*
 * A mutable collection entry: an ayah's position, a label and an int type, filled in through
 * setters after the no-argument constructor. Surah and ayah stay null, and type stays 0, until
 * set.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.models;

public class CollectionItem {
    private Integer surahNumber;
    private Integer ayahNumber;
    private String label;
    private int type;

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(Integer ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
