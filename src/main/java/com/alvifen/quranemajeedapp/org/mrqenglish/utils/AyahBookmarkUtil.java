/*
 * Keeps ayah bookmarks in one preference string of entries shaped "{surah:ayah}#" and turns it
 * into a sorted list of AyahBookmark with display names. createBookmark appends an entry unless an
 * identical one exists, deleteBookmark removes one by exact text, and restoreBookmarks converts
 * strings without braces into this format.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AyahBookmarkUtil {

	public static boolean isAyahBookmarksEmpty(Context context) {
		return TextUtil.isEmpty(PreferenceUtil.getAyahBookmarks(context));
	}

	public static void deleteAllBookmark(Context context) {
		PreferenceUtil.setAyahBookmarks(context, "");
	}

	public static List<AyahBookmark> getBookmarkList(Context context) {
		List<AyahBookmark> ayahBookmarks;
		try {
			// Splitting "{1:2}#{3:4}#" on '#' gives two entries, because String.split drops the
			// trailing empty string; an empty preference gives one empty entry, which fails to
			// parse and is skipped.
			String[] bookmarks = PreferenceUtil.getAyahBookmarks(context).split("#");
			ayahBookmarks = new ArrayList<>();
			AyahTextService ayahTextService = new AyahTextService();
			// Caches SurahInfo by surah, so each surah is fetched from AyahTextService once
			// however many of its ayahs are bookmarked.
			Map<Integer, SurahInfo> surahInfo = new HashMap<>();
			for (String bookmark : bookmarks) {
				// A malformed entry is skipped on its own, and the rest still load.
				try {
					bookmark = bookmark.replace("{", "").replace("}", "");
					int surah = Integer.parseInt(bookmark.split(":")[0]);
					int ayah = Integer.parseInt(bookmark.split(":")[1]);
					SurahInfo info = surahInfo.get(surah);
					if (info == null) {
						info = ayahTextService.getSurahInfoBySurah(context, surah);
						surahInfo.put(surah, info);
					}
					String name = "Surah " + info.getNameArabic() + " " + surah + " Ayah No. " + ayah;
					ayahBookmarks.add(new AyahBookmark(surah, ayah, name));
				} catch (Exception exception) {
				}
			}
			// Sorted by surah number only; Collections.sort is stable, so ayahs of one surah keep
			// their stored order.
			Collections.sort(ayahBookmarks, (b1, b2) -> b1.getSurahNumber() - b2.getSurahNumber());
		} catch (Exception exception) {
			return new ArrayList<>();
		}
		return ayahBookmarks;
	}

	/**
	 * bookmark comes without braces as "surah:ayah", and "{2:5}#" is the text removed; an absent
	 * entry leaves the string unchanged.
	 */
	public static void deleteBookmark(Context context, String bookmark) {
		try {
			String removedString = PreferenceUtil.getAyahBookmarks(context);
			removedString = removedString.replace("{" + bookmark + "}" + "#", "");
			PreferenceUtil.setAyahBookmarks(context, removedString);
		} catch (Exception exception) {
		}
	}

	public static void createBookmark(Context context, Integer surah, Integer ayah) {
		String bookmark = "{" + surah + ":" + ayah + "}";
		String bookmarks = PreferenceUtil.getAyahBookmarks(context);
		if (checkBookmarkExist(context, bookmark, bookmarks)) return;

		// For example, an empty store becomes "{2:255}#".
		bookmarks += bookmark + '#';
		PreferenceUtil.setAyahBookmarks(context, bookmarks);
		Toast.makeText(context, "Bookmark created", Toast.LENGTH_SHORT).show();
	}

	private static boolean checkBookmarkExist(Context context, String bookmark, String bookmarks) {
		String[] allBookmarks = bookmarks.split("#");
		for (String bm : allBookmarks) {
			// Each entry is compared exactly, so {2:5} does not match {12:5}.
			if (bm.equals(bookmark)) {
				Toast.makeText(context, "Bookmark already exist", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	// Wraps bookmarks stored without braces into the "{surah:ayah}#" format
	public static void restoreBookmarks(Context context) {
		try {
			String bookmarksStr = PreferenceUtil.getAyahBookmarks(context);
			// A string that already holds '{' counts as converted, so repeat calls change nothing.
			if (TextUtil.isEmpty(bookmarksStr) || bookmarksStr.contains("{")) return;
			String[] bookmarks = bookmarksStr.split("#");
			StringBuilder ayahsBookmarks = new StringBuilder();
			for (String bookmark : bookmarks) {
				// "2:5#3:7" becomes "{2:5}#{3:7}#".
				ayahsBookmarks.append("{")
						.append(bookmark)
						.append("}")
						.append("#");
			}
			PreferenceUtil.setAyahBookmarks(context, ayahsBookmarks.toString());
		} catch (Exception exception) {
		}
	}
}
