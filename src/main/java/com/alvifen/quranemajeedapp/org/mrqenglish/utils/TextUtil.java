/*
 * Formats ayah text for TextViews and for shared text. Translation and tafseer text first pass
 * through highlightSearchWords, which wraps words matched by the current search in HTML markup.
 * setHtmlText then turns newlines into <br/>, parses the HTML, trims trailing whitespace and
 * justifies the text on Android Q and later. Arabic text goes either to TajweedUtil as plain text
 * or through the same HTML path. The public constants are the search separators, sources, match
 * modes and intro keys used by other classes.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;

import java.util.regex.Pattern;

public class TextUtil {

    public static final float ARABIC_LINE_SPACING = 1.1f;

    /**
     * A query containing "&" highlights every term, while one containing "+" highlights only terms
     * found in the text; "&" is checked first.
     */
    public static final String SEARCH_TYPE_AND = "&";
    public static final String SEARCH_TYPE_OR = "+";

    public static final String SEARCH_SOURCE_QURAN = "quran";
    public static final String SEARCH_SOURCE_TRANSLATION = "translation";
    public static final String SEARCH_SOURCE_TAFSEER = "tafseer";

    public static final String SEARCH_MATCH_EXACT = "exact match";
    public static final String SEARCH_MATCH_PARTIAL = "partial match";

    public static final String AUTHOR_INTRO = "authorIntro";
    public static final String APP_INTRO = "appIntro";
    public static final String TAFSEER_INTRO = "tafseerIntro";

    public static final String CHECKMARK = "\u2713  ";

    /**
     * Computed once at class load. It picks a span with a yellow background on N and later, and
     * font tags whose color depends on the theme before that.
     */
    private static final boolean ANDROID_N_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static void setTranslation(Context context, AyahQueryDTO query, String result, TextView tv) {
        result = highlightSearchWords(context, query, result);

        setHtmlText(tv, result);
    }

    public static void setTafseer(Context context, AyahQueryDTO query, String result, TextView tv) {
        result = highlightSearchWords(context, query, result);

        setHtmlText(tv, result);
    }

    /**
     * Only searches in translation or tafseer are highlighted; a null query or a search of the
     * Quran text returns the text unchanged. A query with neither separator is highlighted as one
     * term, so a phrase is matched whole.
     */
    private static String highlightSearchWords(Context context, AyahQueryDTO query, String result) {
        if (query != null && query.getSearchSource() != null) {
            if (SEARCH_SOURCE_TRANSLATION.equalsIgnoreCase(query.getSearchSource()) //Translation
                    || SEARCH_SOURCE_TAFSEER.equalsIgnoreCase(query.getSearchSource())) { //Tafseer

                String searchQuery = query.getSearchQuery();
                if (!searchQuery.contains(SEARCH_TYPE_AND) && !searchQuery.contains(SEARCH_TYPE_OR)) {
                    result = highlightSearchQuery(context, result, query.getSearchQuery(), query.getSearchMatch());
                } else {
                    result = highlightSearchQueryWithAndOrCondition(context, result, query.getSearchQuery(), query.getSearchMatch());
                }
            }
        }
        return result;
    }

    /**
     * Sets the text as HTML, replacing newlines (\n) with &lt;br/&gt; and trimming trailing whitespace.
     */
    public static void setHtmlText(TextView tv, String text) {
        // Both real newlines and literal backslash-n sequences become <br/>; null text is shown as
        // empty.
        String html = (text == null ? "" : text.replace("\n", "<br/>").replace("\\n", "<br/>"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(trimTrailingWhitespace(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)));
        } else {
            tv.setText(trimTrailingWhitespace(Html.fromHtml(html)));
        }
        setTextJustification(tv);
    }

    /**
     * Left and right padding in pixels applied together with justification; top and bottom padding
     * are kept.
     */
    public static final int PADDING_OFFSET = 35;

    private static void setTextJustification(TextView tv) {
        // Below Q neither justification nor padding changes, so the text keeps its existing
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tv.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);

            // horizontal padding for justified text
            tv.setPadding(PADDING_OFFSET, tv.getPaddingTop(), PADDING_OFFSET, tv.getPaddingBottom());
        }
    }

    public static void setArabicText(Context context, TextView tv, String arabicText) {
        // Tajweed colouring works on plain text, so <br/> becomes a newline before other tags are
        // removed. The non-tajweed path keeps the markup and parses it as HTML.
        if (Settings.AyahShowHide.showTajweed(context)) {
            //Remove HTML tags
            arabicText = arabicText.replace("<br/>", "\n").replaceAll("<.*?>", "");
            tv.setText(TajweedUtil.getTajweed(arabicText, context));
            setTextJustification(tv);
        } else {
            setHtmlText(tv, arabicText);
        }
    }

    /**
     * Whitespace-only strings count as empty: "  " gives true.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static String highlightSearchQueryWithAndOrCondition(Context context, String result, String searchQuery, String searchMatch) {
        if (searchQuery != null && searchMatch != null) {
            // If both separators appear, "&" wins and the query is split on "&" only. Each trimmed
            // term is highlighted without first checking that it occurs.
            if (searchQuery.contains(SEARCH_TYPE_AND)) {
                String[] words = searchQuery.split(SEARCH_TYPE_AND);
                for (String word : words) {
                    boolean exactMatch = SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch);
                    word = word.trim();
                    result = exactMatch ? highlightExactWord(context, result, word) : highlightWordPartially(context, result, word);
                }
            } else {
                if (searchQuery.contains(SEARCH_TYPE_OR)) {
                    // "+" is a regex metacharacter, so it is escaped for split.
                    String[] words = searchQuery.split("\\" + SEARCH_TYPE_OR);
                    for (String word : words) {
                        // This containment check is case-sensitive and runs on text already marked
                        // up by earlier terms, while the highlighting itself ignores case.
                        if (result.contains(word.trim())) {
                            boolean exactMatch = SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch);
                            word = word.trim();
                            result = exactMatch ? highlightExactWord(context, result, word) : highlightWordPartially(context, result, word);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static String highlightSearchQuery(Context context, String result, String searchQuery, String searchMatch) {
        if (searchQuery != null && searchMatch != null) {
            boolean exactMatch = SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch);
            result = exactMatch ? highlightExactWord(context, result, searchQuery) : highlightWordPartially(context, result, searchQuery);
        }
        return result;
    }

    /**
     * Exact matches need space boundaries at the start, in the middle and at the end. For "god is
     * good god", the start check highlights the first "god", the middle pass finds no " god ", and
     * the end check highlights the last. "good" is untouched.
     */
    private static String highlightExactWord(Context context, String result, String word) {

        if (result.startsWith(word + " ")) {
            if (ANDROID_N_OR_LATER) {
                result = result.replaceFirst("(?i)(" + Pattern.quote(word) + ") ", "<b><span style=\"background-color:#FFFF00; color:red;\">$1</span></b> ");
            } else {
                String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
                result = result.replaceFirst("(?i)(" + Pattern.quote(word) + ") ", "<b><font color='" + color + "'>$1</font></b> ");
            }
        }

        // The word is passed with spaces but trimmed inside, because the pattern supplies its own
        // surrounding spaces.
        result = formatExactHighlight(context, result, " " + word + " ");

        if (result.endsWith(" " + word)) { //word can be found at the end
            result = formatExactHighlightFromEnd(context, result, word);
        }

        return result;
    }

    /**
     * Partial matching highlights the term anywhere, including inside longer words, so "god" is
     * also marked within "godly".
     */
    private static String highlightWordPartially(Context context, String result, String word) {
        if (ANDROID_N_OR_LATER) {
            // The first pass bolds space-delimited occurrences. The second wraps every remaining
            // case-insensitive occurrence outside a tag, so not inside the first pass's markup.
            // $1 and $0 keep the text's own casing.
            result = result.replaceAll(" (?i)(" + Pattern.quote(word) + ") ", " <b><span style=\"background-color:#FFFF00; color:red;\">$1</span></b> ")
                    .replaceAll("(?i)" + Pattern.quote(word) + "(?![^<]*>)", "<span style=\"background-color:#FFFF00; color:red;\">$0</span>");
        } else {
            // Before N the same two passes use font tags, yellow on the dark theme and red
            // otherwise.
            String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            result = result.replaceAll(" (?i)(" + Pattern.quote(word) + ") ", " <b><font color='" + color + "'>$1</font></b> ")
                    .replaceAll("(?i)" + Pattern.quote(word) + "(?![^<]*>)", "<font color='" + color + "'>$0</font>");
        }
        return result;
    }

    /**
     * Matches only when a space sits on each side, so "god," next to punctuation or a word at the
     * very start or end is not caught here.
     */
    private static String formatExactHighlight(Context context, String result, String word) {
        if (ANDROID_N_OR_LATER) {
            result = result.replaceAll("(?i) (" + Pattern.quote(word.trim()) + ") ", " <b><span style=\"background-color:#FFFF00; color:red;\">$1</span></b> ");
        } else {
            String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            result = result.replaceAll("(?i) (" + Pattern.quote(word.trim()) + ") ", " <b><font color='" + color + "'>$1</font></b> ");
        }

        return result;
    }

    /**
     * Unlike the other passes this pattern has no (?i), so the case must match; it pairs with the
     * case-sensitive endsWith check in highlightExactWord.
     */
    private static String formatExactHighlightFromEnd(Context context, String result, String word) {
        if (ANDROID_N_OR_LATER) {
            // Replaces the word or phrase that ends the text with it highlighted, followed by a
            // space.
            result = result.replaceAll(" (" + Pattern.quote(word) + ")$", " <b><span style=\"background-color:#FFFF00; color:red;\">$1</span></b> ");
        } else {
            String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            result = result.replaceAll(" (" + Pattern.quote(word) + ")$", " <b><font color='" + color + "'>$1</font></b> ");
        }

        return result;
    }

    /**
     * Walks back from the end past whitespace and returns the prefix up to the last other
     * character, as a subsequence of the source rather than a new String. For "ab \n" (length 4),
     * i stops at 1 and the result is "ab"; all-whitespace input leaves i at -1 and gives an empty
     * sequence.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        do {
            --i;
        } while (i >= 0 && Character.isWhitespace(source.charAt(i)));

        return source.subSequence(0, i + 1);
    }

    /**
     * Removes digits from the string, together with the empty brackets they leave behind.
     */
    public static String removeDigits(String text) {
        // For "word (12)", removing digits gives "word ()" and the bracket removal then gives
        // "word ". Brackets holding up to two spaces are removed too.
        return isEmpty(text) ? "" : text.replaceAll("\\d", "").replace("()", "").replace("( )", "").replace("(  )", "");
    }

    public static String getFormattedText(String text) {
        String result = "";
        if (text != null) {
            result = text.replace("(\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645)", "\ufdfa")
                    .replace("-r-n", "\n")
                    .replace("|", "")
                    .replace("\\", "")
                    .replace("&", "")
                    .replace("\u00ac", "")
                    .trim();
        }
        return result;
    }
}
