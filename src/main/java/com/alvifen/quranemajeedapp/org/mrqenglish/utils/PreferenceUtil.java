/*
 * Reads and writes one private preferences file named after the package plus "_preferences", the
 * name PreferenceManager uses for its default preferences. Typed getters and setters cover font
 * sizes, repeat count, translation playback, help text, bookmarks, auto-scroll speed and last-read
 * positions, each returning a fixed default when its key is unset. getString and setString are
 * public and take any key, so other code keeps its own strings in the same file; CollectionUtil
 * stores its collections there this way. Every write uses apply, so a later read sees the new
 * value at once while the disk write finishes in the background.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices and positions, in one SharedPreferences file.
 */
public class PreferenceUtil {
    /**
     * Returned by the font-size getters until a size has been stored.
     */
    public static final int DEFAULT_ARABIC_FONT_SIZE = 26;
    public static final int DEFAULT_ENGLISH_FONT_SIZE = 18;

    private static final String ARABIC_FONT_SIZE = "arabicFontSize";
    private static final String ENGLISH_FONT_SIZE = "englishFontSize";
    private static final String REPEAT_COUNT = "repeatCount";
    private static final String PLAY_TRANSLATION = "playTranslation";
    private static final String HELP_TEXT_SHOWN = "helpTextShown";
    private static final String AYAH_BOOKMARKS = "ayahBookmarks";
    /**
     * Used as a prefix: the mushaf type is appended, so each type has its own key, for example
     * "mushafBookmarks" + type.
     */
    private static final String MUSHAF_BOOKMARKS = "mushafBookmarks";
    private static final String MUSHAF_AUTO_SCROLL_SPEED = "mushafAutoScrollSpeed";
    private static final String LAST_READ_AUTO = "lastReadAuto";
    private static final String LAST_READ_MANUAL = "lastReadManual";

    private static SharedPreferences getPreferences(Context context) {
        // Called on every access rather than kept in a field, so each method needs a Context.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is unset; SharedPreferences.getString throws
        // ClassCastException if the key holds a non-string value.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so it
        // never blocks the caller.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static Integer getArabicTextFontSize(Context context) {
        // getInt yields a plain int, so the boxed Integer returned here is never null.
        return getPreferences(context).getInt(ARABIC_FONT_SIZE, DEFAULT_ARABIC_FONT_SIZE);
    }

    public static void setArabicTextFontSize(Context context, int size) {
        getPreferences(context).edit().putInt(ARABIC_FONT_SIZE, size).apply();
    }

    public static Integer getEnglishTextFontSize(Context context) {
        return getPreferences(context).getInt(ENGLISH_FONT_SIZE, DEFAULT_ENGLISH_FONT_SIZE);
    }

    public static void setEnglishTextFontSize(Context context, int size) {
        getPreferences(context).edit().putInt(ENGLISH_FONT_SIZE, size).apply();
    }

    public static int getRepeatCount(Context context) {
        // 0 until a count has been set.
        return getPreferences(context).getInt(REPEAT_COUNT, 0);
    }

    public static void setRepeatCount(Context context, int count) {
        getPreferences(context).edit().putInt(REPEAT_COUNT, count).apply();
    }

    public static boolean isPlayTranslation(Context context) {
        // false until set.
        return getPreferences(context).getBoolean(PLAY_TRANSLATION, false);
    }

    public static void setPlayTranslation(Context context, boolean play) {
        getPreferences(context).edit().putBoolean(PLAY_TRANSLATION, play).apply();
    }

    public static boolean isHelpTextShown(Context context) {
        return getPreferences(context).getBoolean(HELP_TEXT_SHOWN, false);
    }

    public static void setHelpTextShown(Context context) {
        // Only ever stores true; no method here clears the flag again.
        getPreferences(context).edit().putBoolean(HELP_TEXT_SHOWN, true).apply();
    }

    /** "{surah:ayah}#" entries, "" when there are none. */
    public static String getAyahBookmarks(Context context) {
        return getString(context, AYAH_BOOKMARKS, "");
    }

    public static void setAyahBookmarks(Context context, String bookmarks) {
        setString(context, AYAH_BOOKMARKS, bookmarks);
    }

    /** "number:ruku#" entries of one mushaf type (Settings.Mushaf), "" when there are none. */
    public static String getMushafBookmarks(Context context, String type) {
        // Reads the key built from the prefix and the type, so bookmarks of one type never show up
        // under another.
        return getString(context, MUSHAF_BOOKMARKS + type, "");
    }

    public static void setMushafBookmarks(Context context, String type, String bookmarks) {
        setString(context, MUSHAF_BOOKMARKS + type, bookmarks);
    }

    public static int getMushafAutoScrollSpeed(Context context) {
        // 0 until a speed has been stored.
        return getPreferences(context).getInt(MUSHAF_AUTO_SCROLL_SPEED, 0);
    }

    public static void setMushafAutoScrollSpeed(Context context, int speed) {
        getPreferences(context).edit().putInt(MUSHAF_AUTO_SCROLL_SPEED, speed).apply();
    }

    /** "surah:ayah" of the ayah last played, "" when there is none. */
    public static String getLastReadAuto(Context context) {
        return getString(context, LAST_READ_AUTO, "");
    }

    /** "surah:ayah" of the ayah the user marked, "" when there is none. */
    public static String getLastReadManual(Context context) {
        return getString(context, LAST_READ_MANUAL, "");
    }

    /** Stores "surah:ayah" of the ayah last played. */
    public static void setLastReadAuto(Context context, Integer surah, Integer ayah) {
        // String concatenation: (2, 255) is stored as "2:255", and a null surah as "null:255".
        setString(context, LAST_READ_AUTO, surah + ":" + ayah);
    }

    /** Stores "surah:ayah" of the ayah the user marked. */
    public static void setLastReadManual(Context context, Integer surah, Integer ayah) {
        // Written the same way as setLastReadAuto, under a separate key, so the played and the
        // marked positions never overwrite each other.
        setString(context, LAST_READ_MANUAL, surah + ":" + ayah);
    }
}
