/*
 * Works out where each ayah's audio lives under the app's files directory: recitation files under
 * "recitation/" plus the selected reciter's folder, translation files under "translation", both
 * named by Settings.Reciter.getAudioFileName. downloadSurahAudioRecitation checks the network and
 * reads the ayah count on the calling thread, then fetches the files on a new thread and posts the
 * result toast back to the main looper. download writes each file through a ".part" file.
 * deleteSurahAudioRecitation removes a surah's files for the reciter selected at that moment and
 * reports how many it removed.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ayah audio files in the app's storage: their paths, and the download and deletion of a
 * surah's recitation from the server of Settings.Reciter.
 */
public class DownloadUtil {

    public static String getRecitationFilePath(Context context, int surahNumber, int ayahNumber) {
        // The folder is read at each call, so changing the reciter points every later path at
        // another folder, whose files are kept apart.
        return getFile(context, "recitation/" + Settings.Reciter.getSelectedFolder(context), surahNumber, ayahNumber).getPath();
    }

    public static String getTranslationFilePath(Context context, int surahNumber, int ayahNumber) {
        return getFile(context, "translation", surahNumber, ayahNumber).getPath();
    }

    private static File getFile(Context context, String folder, int surahNumber, int ayahNumber) {
        // Recitation and translation use the same file-name scheme and differ only in folder.
        return new File(new File(context.getFilesDir(), folder), Settings.Reciter.getAudioFileName(surahNumber, ayahNumber));
    }

    public static boolean isFileDownloaded(String filePath) {
        // Only existence is checked; an unfinished download never has this name, because download
        // writes under ".part" and renames only once the copy is complete.
        return new File(filePath).exists();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Fetches every ayah of the surah on a background thread, and the bismillah (ayah 1 of
     * surah 1) for the surahs that start with it, so the surah also plays offline.
     */
    public static void downloadSurahAudioRecitation(Context context, int surahNumber) {
        // The application context outlives any activity, so the background thread and the toast it
        // posts do not depend on the caller's screen.
        Context appContext = context.getApplicationContext();
        if (!isNetworkAvailable(appContext)) {
            Toast.makeText(appContext, "You are not connected to Internet", Toast.LENGTH_LONG).show();
            return;
        }
        // Read on the calling thread, before the thread starts; the loop below requests ayat 1 to
        // this count.
        int ayahCount = new AyahTextService().getSurahInfoBySurah(appContext, surahNumber).getAyahCount();
        Toast.makeText(appContext, "Downloading recitation of Surah " + surahNumber, Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            // Stays true only if no call throws; the first IOException ends every remaining
            // download, and files already written stay in place.
            boolean done = true;
            try {
                // Surah 1 opens with ayah 1:1 itself and surah 9 has no bismillah, so only the
                // other surahs fetch file 1:1 as well; for surah 113, with 5 ayat, that makes six
                // requests: 1:1, then 113:1 to 113:5.
                if (surahNumber != 1 && surahNumber != 9) {
                    download(appContext, 1, 1);
                }
                for (int ayah = 1; ayah <= ayahCount; ayah++) {
                    download(appContext, surahNumber, ayah);
                }
            } catch (IOException ex) {
                done = false;
            }
            String message = done ? "Recitation of Surah " + surahNumber + " downloaded" : "Recitation download failed";
            // A toast must be shown on the main thread, so the message is posted through a Handler
            // on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, Toast.LENGTH_LONG).show());
        }).start();
    }

    /**
     * Writes to a temporary file first, so a broken download never counts as downloaded.
     */
    private static void download(Context context, int surahNumber, int ayahNumber) throws IOException {
        File file = new File(getRecitationFilePath(context, surahNumber, ayahNumber));
        // The temporary file sits beside the target, in the same folder, so renameTo only moves a
        // name.
        File part = new File(file.getPath() + ".part");
        // Creates the reciter's folder on the first download; when it already exists this does
        // nothing.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(Settings.Reciter.getRecitationUrl(context, surahNumber, ayahNumber)).openConnection();
        try {
            // Any status other than 200, a redirect among them, fails this ayah and with it the
            // rest of the surah's download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Try-with-resources closes both streams before the rename, so the renamed file holds
            // every byte written.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            // Runs on success and on every failure above, so the connection is always released.
            connection.disconnect();
        }
    }

    public static void deleteSurahAudioRecitation(Context context, int surahNumber) {
        // Only the surah's own ayat are deleted; the shared bismillah file 1:1 stays unless surah
        // 1 is deleted.
        int ayahCount = new AyahTextService().getSurahInfoBySurah(context, surahNumber).getAyahCount();
        int deleted = 0;
        for (int ayah = 1; ayah <= ayahCount; ayah++) {
            // delete returns false for a file that is not there, so the count holds only files
            // actually removed, 0 for a reciter that has none.
            if (new File(getRecitationFilePath(context, surahNumber, ayah)).delete()) {
                deleted++;
            }
        }
        Toast.makeText(context, deleted + " recitation files of Surah " + surahNumber + " deleted", Toast.LENGTH_LONG).show();
    }
}
