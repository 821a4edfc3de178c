/*
 * Holds a parah's number, its Arabic and English names and its ayah count. All four fields are
 * final and set only in the constructor, so an instance never changes after it is built.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.models;

public class ParahInfo {
    private final Integer parahNumber;
    private final String parahName;
    private final String nameEnglish;
    private final Integer ayahCount;

    public ParahInfo(Integer parahNumber, String parahName, String nameEnglish, Integer ayahCount) {
        this.parahNumber = parahNumber;
        this.parahName = parahName;
        this.nameEnglish = nameEnglish;
        this.ayahCount = ayahCount;
    }

    public Integer getParahNumber() {
        return parahNumber;
    }

    /** The Arabic name. */
    public String getParahName() {
        return parahName;
    }

    /**
     * The English name, beside the one getParahName returns.
     */
    public String getNameEnglish() {
        return nameEnglish;
    }

    public Integer getAyahCount() {
        return ayahCount;
    }
}
