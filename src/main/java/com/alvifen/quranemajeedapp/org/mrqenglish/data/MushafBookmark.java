package com.alvifen.quranemajeedapp.org.mrqenglish.data;

/**
 * A ruku bookmarked in the mushaf: the surah number (the parah number in a parah mushaf) and the
 * ruku number in it.
 */
public class MushafBookmark {
    private final Integer surahNumber;
    private final Integer rukuNumber;

    public MushafBookmark(Integer surahNumber, Integer rukuNumber) {
        this.surahNumber = surahNumber;
        this.rukuNumber = rukuNumber;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getRukuNumber() {
        return rukuNumber;
    }
}
