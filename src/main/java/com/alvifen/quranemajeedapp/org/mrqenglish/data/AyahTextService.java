/*
 * Runs SQL over the ayat, surahs and parahs tables and turns rows into SurahInfo, ParahInfo, Ayah,
 * text or search results. Every read goes through query, which binds each argument as a string to
 * the statement's "?" marks in order. The methods that open a cursor close it with
 * try-with-resources. The service keeps no instance state, only static constants. Search works in
 * two stages: a SQL LIKE filter narrows the rows, then Java patterns decide the match and add the
 * whole-word check that LIKE cannot express.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.data;

import android.content.Context;
import android.database.Cursor;

import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the Quran text from the app's database (see QuranDatabase).
 */
public class AyahTextService {
    /**
     * The column order here is the index order getAyat reads, 0 (surah) to 9 (ruku_end), so
     * changing one means changing the other.
     */
    private static final String AYAH_SELECT = "SELECT a.surah, a.ayah, s.name_english, a.text, a.translation,"
            + " a.tafseer, a.parah, a.ruku_parah, a.ruku_surah, a.ruku_end"
            + " FROM ayat a JOIN surahs s ON s.number = a.surah";
    /** Arabic diacritics: stripped from the Quran source's query, as its searched column has none. */
    private static final Pattern DIACRITICS = Pattern.compile("[\u064B-\u065F\u0670\u06D6-\u06ED]");

    /**
     * String.valueOf turns each value into text, so a null becomes the string "null", not SQL
     * NULL.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private Cursor query(Context context, String sql, Object... values) {
        return QuranDatabase.get(context).rawQuery(sql, args(values));
    }

    private String getString(Context context, String sql, Object... values) {
        try (Cursor cursor = query(context, sql, values)) {
            // Empty string when no row matches; only the first column of the first row is read.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /**
     * where is appended raw, so it is either empty or starts with a space, as " WHERE number = ?";
     * its "?" marks take values.
     */
    private List<SurahInfo> getSurahs(Context context, String where, Object... values) {
        List<SurahInfo> surahs = new ArrayList<>();
        try (Cursor cursor = query(context, "SELECT number, name_arabic, name_english, type, ayah_count FROM surahs"
                + where + " ORDER BY number", values)) {
            while (cursor.moveToNext()) {
                surahs.add(new SurahInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4)));
            }
        }
        return surahs;
    }

    public List<SurahInfo> getSurahList(Context context) {
        return getSurahs(context, "");
    }

    public SurahInfo getSurahInfoBySurah(Context context, Integer surahNumber) {
        List<SurahInfo> surahs = getSurahs(context, " WHERE number = ?", surahNumber);
        // null when the number is not in the table.
        return surahs.isEmpty() ? null : surahs.get(0);
    }

    public List<ParahInfo> getParahList(Context context) {
        List<ParahInfo> parahs = new ArrayList<>();
        try (Cursor cursor = query(context, "SELECT number, name_arabic, name_english, ayah_count FROM parahs ORDER BY number")) {
            while (cursor.moveToNext()) {
                parahs.add(new ParahInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        }
        return parahs;
    }

    private List<Ayah> getAyat(Context context, String where, Object... values) {
        List<Ayah> ayat = new ArrayList<>();
        // Sorted by surah, then ayah, so each surah comes in reading order.
        try (Cursor cursor = query(context, AYAH_SELECT + where + " ORDER BY a.surah, a.ayah", values)) {
            while (cursor.moveToNext()) {
                ayat.add(new Ayah(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7),
                        cursor.getInt(8), cursor.getInt(9) == 1));
            }
        }
        return ayat;
    }

    /**
     * The ayah; one whose text the database does not hold comes with empty texts, so that every
     * ayah of every surah opens.
     */
    public Ayah getAyah(Context context, Integer surahNumber, Integer ayahNumber) {
        List<Ayah> ayat = getAyat(context, " WHERE a.surah = ? AND a.ayah = ?", surahNumber, ayahNumber);
        if (!ayat.isEmpty()) {
            return ayat.get(0);
        }
        SurahInfo surah = getSurahInfoBySurah(context, surahNumber);
        // A placeholder with empty texts and 0 for parah and both rukus, so getRukuOfAyah gives 0
        // for such an ayah. The name is empty too when the surah is unknown.
        return new Ayah(surahNumber, ayahNumber, surah == null ? "" : surah.getNameEnglish(), "", "", "",
                0, 0, 0, false);
    }

    public List<Ayah> getAyatBySurah(Context context, Integer surahNumber) {
        return getAyat(context, " WHERE a.surah = ?", surahNumber);
    }

    /** The ayat of one ruku, counted in the surah (QURAN_SURAH) or in the parah (QURAN_PARAH). */
    public List<Ayah> getAyatByRuku(Context context, Settings.Mushaf type, Integer number, Integer rukuNumber) {
        return type == Settings.Mushaf.QURAN_PARAH
                ? getAyat(context, " WHERE a.parah = ? AND a.ruku_parah = ?", number, rukuNumber)
                : getAyat(context, " WHERE a.surah = ? AND a.ruku_surah = ?", number, rukuNumber);
    }

    public Integer getRukuOfAyah(Context context, Integer surahNumber, Integer ayahNumber) {
        return getAyah(context, surahNumber, ayahNumber).getRukuNumberInSurah();
    }

    /**
     * The ruku after (next true) or before the given one, as {number, ruku}: in the Quran's order
     * for a surah mushaf, within the parah for a parah mushaf; null at either end.
     */
    public int[] getAdjacentRuku(Context context, Settings.Mushaf type, Integer number, Integer rukuNumber, boolean next) {
        String order = next ? "" : " DESC";
        // Surah example: next from surah 2, ruku 40 takes rows with a later surah, or surah 2 with
        // a higher ruku, sorted ascending. It gets surah 2, ruku 41 if that exists, else surah 3,
        // ruku 1. Previous sorts both columns descending, so from surah 3, ruku 1 it reaches surah
        // 2's last ruku. The parah query never leaves its parah, so it gives null at the parah's
        // ends.
        String sql = type == Settings.Mushaf.QURAN_PARAH
                ? "SELECT parah, ruku_parah FROM ayat WHERE parah = ? AND ruku_parah " + (next ? ">" : "<")
                + " ? ORDER BY ruku_parah" + order + " LIMIT 1"
                : "SELECT surah, ruku_surah FROM ayat WHERE surah " + (next ? ">" : "<") + " ? OR (surah = ? AND ruku_surah "
                + (next ? ">" : "<") + " ?) ORDER BY surah" + order + ", ruku_surah" + order + " LIMIT 1";
        Object[] values = type == Settings.Mushaf.QURAN_PARAH
                ? new Object[]{number, rukuNumber} : new Object[]{number, number, rukuNumber};
        try (Cursor cursor = query(context, sql, values)) {
            // No row means no ruku in that direction.
            return cursor.moveToFirst() ? new int[]{cursor.getInt(0), cursor.getInt(1)} : null;
        }
    }

    /** "arabic:english|arabic:english", "" when the ayah has none. */
    public String getWordsForAyah(Context context, Integer surahNumber, Integer ayahNumber) {
        return getString(context, "SELECT words FROM ayat WHERE surah = ? AND ayah = ?", surahNumber, ayahNumber);
    }

    public String getTafseer(Context context, Integer surahNumber, Integer ayahNumber) {
        return getString(context, "SELECT tafseer FROM ayat WHERE surah = ? AND ayah = ?", surahNumber, ayahNumber);
    }

    private String getRange(Context context, String sql, Integer surahNumber, Integer from, Integer to) {
        StringBuilder result = new StringBuilder();
        // BETWEEN includes both ends; from greater than to matches no rows and gives "".
        try (Cursor cursor = query(context, sql + " FROM ayat WHERE surah = ? AND ayah BETWEEN ? AND ? ORDER BY ayah",
                surahNumber, from, to)) {
            while (cursor.moveToNext()) {
                // One ayah per line; the final trim removes the last newline.
                result.append(cursor.getString(0)).append("\n");
            }
        }
        return result.toString().trim();
    }

    /** The Arabic of ayat from to to, each followed by its number in brackets, a line each. */
    public String getMultipleAyahTextForShare(Context context, Integer surahNumber, Integer from, Integer to) {
        // SQLite builds each line itself: text, a space, U+FD3F, the ayah number, then U+FD3E, the
        // same bracketing showRuku uses.
        return getRange(context, "SELECT text || ' \uFD3F' || ayah || '\uFD3E'", surahNumber, from, to);
    }

    /** The translations of ayat from to to, each led by its number, a line each. */
    public String getMultipleAyahTranslationForShare(Context context, Integer surahNumber, Integer from, Integer to) {
        // Example: ayah 5 gives "5. " followed by its translation.
        return getRange(context, "SELECT ayah || '. ' || translation", surahNumber, from, to);
    }

    /**
     * The ayat whose text in the query's source holds the query: with "&" every term, with "+"
     * any term, else the whole query; exact match finds whole words only.
     */
    public List<AyahSearchDTO> search(Context context, AyahQueryDTO queryDTO) {
        String source = queryDTO.getSearchSource();
        boolean quran = TextUtil.SEARCH_SOURCE_QURAN.equalsIgnoreCase(source);
        // The Quran source matches on text_plain, but the rows still return a.text as the Arabic
        // with its marks.
        String column = quran ? "a.text_plain"
                : TextUtil.SEARCH_SOURCE_TAFSEER.equalsIgnoreCase(source) ? "a.tafseer" : "a.translation";
        String query = quran ? DIACRITICS.matcher(queryDTO.getSearchQuery()).replaceAll("") : queryDTO.getSearchQuery();
        // The AND marker wins: a query holding both markers splits on AND and needs every term.
        // Example, with the markers the doc names: "mercy+forgive" finds either term,
        // "mercy&forgive" needs both, and "mercy" is one term.
        boolean any = !query.contains(TextUtil.SEARCH_TYPE_AND) && query.contains(TextUtil.SEARCH_TYPE_OR);
        // split takes a regex, so the OR marker is escaped with a backslash and the AND marker is
        // used as it is.
        String[] terms = query.split(query.contains(TextUtil.SEARCH_TYPE_AND) ? TextUtil.SEARCH_TYPE_AND : "\\" + TextUtil.SEARCH_TYPE_OR);
        boolean exact = TextUtil.SEARCH_MATCH_EXACT.equalsIgnoreCase(queryDTO.getSearchMatch());

        List<String> values = new ArrayList<>();
        List<Pattern> patterns = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        for (String term : terms) {
            term = term.trim();
            // Empty pieces, from doubled or trailing markers, are skipped.
            if (term.isEmpty()) {
                continue;
            }
            where.append(where.length() == 0 ? " WHERE (" : any ? " OR " : " AND ").append(column).append(" LIKE ?");
            // A "%" or "_" inside a term also acts as a LIKE wildcard, which only widens the
            // prefilter, since the pattern below still decides.
            values.add("%" + term + "%");
            // Pattern.quote makes every character of the term literal. Exact mode adds lookarounds
            // that refuse a letter or combining mark on either side, so exact "god" misses
            // "goddess", which LIKE still lets through.
            patterns.add(Pattern.compile((exact ? "(?<![\\p{L}\\p{M}])" : "") + Pattern.quote(term)
                    + (exact ? "(?![\\p{L}\\p{M}])" : ""), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        }
        List<AyahSearchDTO> results = new ArrayList<>();
        // Reached when the query is only markers or spaces: no SQL runs and the list is empty.
        if (patterns.isEmpty()) {
            return results;
        }
        String sql = "SELECT a.surah, s.name_english, a.ayah, " + column + ", a.text"
                + " FROM ayat a JOIN surahs s ON s.number = a.surah" + where + ") ORDER BY a.surah, a.ayah";
        try (Cursor cursor = query(context, sql, values.toArray())) {
            while (cursor.moveToNext()) {
                String text = cursor.getString(3);
                int found = 0;
                for (Pattern pattern : patterns) {
                    found += pattern.matcher(text).find() ? 1 : 0;
                }
                // In any mode one pattern found is enough; otherwise every pattern must be found.
                // Example: exact "god" on a row with only "goddess" passes LIKE, but found stays
                // 0, so the row is dropped.
                if (any ? found > 0 : found == patterns.size()) {
                    results.add(new AyahSearchDTO(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), text,
                            quran ? cursor.getString(4) : null));
                }
            }
        }
        return results;
    }
}
