/*
 * Drives SearchActivity to check queries, highlighting and opening a result. JUnit creates a new
 * test instance for each test, so each test gets a freshly set-up activity. search sets the
 * source, the match mode and the query, presses the search button and returns the adapter's row
 * count. firstRow lays out the list, asserts that its first row's text has a coloured span over a
 * word and returns that text. The queries join terms with & for all terms and + for any term, and
 * they run with exact or partial matching.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
    /**
     * Field initialisers run in order, so the list is looked up only after the activity is set up.
     */
    private final RecyclerView list = activity.findViewById(R.id.recycler_view);

    private int search(String query, int source, int match) {
        ((RadioGroup) activity.findViewById(R.id.search_source)).check(source);
        ((RadioGroup) activity.findViewById(R.id.search_match)).check(match);
        ((EditText) activity.findViewById(R.id.search_field)).setText(query);
        activity.findViewById(R.id.search_button).performClick();
        // The adapter is read without a null check, so this works only once a search has run; an
        // empty query leaves it null.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void searchesTranslationHighlightsAndOpensResult() {
        // Pressing search with an empty field shows a toast and sets no adapter.
        activity.findViewById(R.id.search_button).performClick();
        assertEquals("Type a word to search", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        assertEquals(2, search("refuge", R.id.source_translation, R.id.match_partial));
        assertEquals("Results: 2", ((TextView) activity.findViewById(R.id.result_count)).getText().toString());
        // The activity is never made visible, so rows exist only after this manual measure and
        // layout into a 1000 by 2000 area.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Spanned text = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText();
        int at = text.toString().indexOf("refuge");
        // A StyleSpan must cover the six characters of "refuge".
        assertTrue(text.getSpans(at, at + 6, StyleSpan.class).length > 0);

        // The second result opens surah 114, ayah 1 in AyahListActivity, with the query passed
        // along inside an AyahQueryDTO.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AyahListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("114", started.getStringExtra("surahNumber"));
        assertEquals("1", started.getStringExtra("ayahNumber"));
        assertEquals("refuge", ((AyahQueryDTO) started.getSerializableExtra("queryDTO")).getSearchQuery());
    }

    /** The first row's text as shown, asserted to carry a highlight at the given word. */
    private String firstRow(String highlighted) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Spanned text = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText();
        int at = text.toString().indexOf(highlighted);
        assertTrue(at >= 0 && text.getSpans(at, at + highlighted.length(), ForegroundColorSpan.class).length > 0);
        return text.toString();
    }

    @Test
    public void highlightingKeepsTheTextAsWritten() {
        int tr = R.id.source_translation, exact = R.id.match_exact, partial = R.id.match_partial;
        String fatihah2 = "All praise belongs to Allah (1), Lord of all the worlds.";
        // A bracket is a plain character, and the text keeps its own case
        search("allah (", tr, partial);
        assertEquals(fatihah2, firstRow("Allah ("));
        search("allah (1),", tr, exact);
        assertEquals(fatihah2, firstRow("Allah (1),"));
        // A phrase that ends the ayah
        search("the daybreak", tr, exact);
        assertEquals("Say: I seek refuge with the Lord of the daybreak", firstRow("the daybreak"));
        // A term that the highlight's own markup holds ("color")
        search("or & jinn", tr, partial);
        assertEquals("whether from among the jinn or from among people.", firstRow("jinn"));
    }

    @Test
    public void andOrAndExactMatch() {
        int tr = R.id.source_translation, exact = R.id.match_exact, partial = R.id.match_partial;
        // "Lord & daybreak" needs both words and matches 1 ayah, "worlds & daybreak" matches none,
        // and "worlds + daybreak" matches either word in 2 ayat.
        assertEquals(1, search("Lord & daybreak", tr, partial));
        assertEquals(0, search("worlds & daybreak", tr, partial));
        assertEquals(2, search("worlds + daybreak", tr, partial));
        assertEquals(3, search("Lor", tr, partial));
        // Exact matching needs whole words, so "Lor" finds nothing while "Lord" finds the same 3
        // ayat that partial "Lor" finds.
        assertEquals(0, search("Lor", tr, exact));
        assertEquals(3, search("Lord", tr, exact));
        assertEquals(0, search("Lordship", tr, partial));
        // The Quran source: diacritics in the query are dropped; "برب" is not the whole word "رب"
        assertEquals(1, search("رَبِّ", R.id.source_quran, exact));
        // Partial matching also accepts "رب" inside longer words, so the Quran source finds 3 ayat
        // here against 1 for the exact search.
        assertEquals(3, search("رَبِّ", R.id.source_quran, partial));
    }
}
