package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;

public class DownloadUtil {
    public static String getRecitationFilePath(Context context, int surahNumber, int ayahNumber) {
        return "";
    }

    public static String getTranslationFilePath(Context context, int surahNumber, int ayahNumber) {
        return "";
    }

    public static boolean isFileDownloaded(String filePath) {
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return false;
    }

    public static void downloadSurahAudioRecitation(Context context, int surahNumber) {
    }

    public static void deleteSurahAudioRecitation(Context context, int surahNumber) {
    }
}
