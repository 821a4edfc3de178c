/*
 * Drives the ayah options on a reading screen through NotesActivityTest's shared pick helper to
 * save bookmarks, mark the last read place and add ayat to collections. It then checks both the
 * bookmark list screen and the strings kept in preferences. Bookmarks are stored as {surah:ayah}
 * entries, each followed by #, and restoreBookmarks converts older plain surah:ayah# strings into
 * that form. Each test builds on state written by its own earlier steps, so the order of steps
 * matters.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.bookmarks;

import static com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes.NotesActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AyahBookmarksActivityTest {
    /**
     * Application context used to read and write the preferences the screens store into.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bookmarksFromOptionsThenListsFiltersOpensDeletes() {
        // 114:2 is saved before 1:2, yet the list below shows 1:2 in row 0, so the list is ordered
        // by surah rather than by when each bookmark was saved.
        pick("114", "2", "Save Bookmark");
        assertEquals("Bookmark created", ShadowToast.getTextOfLatestToast());
        pick("1", "2", "Save Bookmark");
        // The manual last read place is stored under lastReadManual as surah:ayah.
        pick("1", "2", "Mark as Last Read");
        assertEquals("1:2", PreferenceUtil.getString(context, "lastReadManual", null));

        AyahBookmarksActivity screen = Robolectric.setupActivity(AyahBookmarksActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // A row's name carries the Arabic surah name, then the surah number and the ayah number.
        assertEquals("Surah الفاتحة 1 Ayah No. 2", ((TextView) row(screen, 0).findViewById(R.id.bookmark_name)).getText());
        EditText filter = screen.findViewById(R.id.search_field);
        // Upper-case SURAH still matches the stored Surah, so the filter ignores case, and only
        // the An-Nas bookmark remains in row 0.
        filter.setText("SURAH الناس");
        assertEquals(1, list.getAdapter().getItemCount());
        row(screen, 0).findViewById(R.id.bookmark_name).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("114", opened.getStringExtra("surahNumber"));
        assertEquals("2", opened.getStringExtra("ayahNumber"));

        // Deletes the filtered row, 114:2. Clearing the filter then shows only 1:2, and storage
        // keeps one {1:2}# entry.
        row(screen, 0).findViewById(R.id.delete_bookmark).performClick();
        filter.setText("");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("{1:2}#", PreferenceUtil.getAyahBookmarks(context));
        // Delete all empties the adapter and makes the empty text view visible.
        shadowOf(screen).clickMenuItem(R.id.action_delete_all_bookmarks);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void restoresOldBookmarksSortedBySurahAndStoresLastPlayed() {
        // Old format without braces, given out of order. Restore wraps each entry in braces but
        // keeps the stored order, while getBookmarkList returns surah 2 first.
        PreferenceUtil.setAyahBookmarks(context, "3:7#2:255");
        AyahBookmarkUtil.restoreBookmarks(context);
        assertEquals("{3:7}#{2:255}#", PreferenceUtil.getAyahBookmarks(context));
        assertEquals(2, (int) AyahBookmarkUtil.getBookmarkList(context).get(0).getSurahNumber());

        // Opening the audio screen for 1:3, with int extras, records lastReadAuto, which is kept
        // apart from the manual mark.
        Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra("surahNumber", 1).putExtra("ayahNumber", 3)).setup();
        assertEquals("1:3", PreferenceUtil.getString(context, "lastReadAuto", null));
    }

    /** Adds 1:ayah to the collection named, or if null to the first one listed. */
    private static void addToCollection(String ayah, String name) {
        pick("1", ayah, "Add to Collection");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name taps row 0 of the offered collections. Otherwise the name goes into the
        // first child of the dialog's custom view and is confirmed with the positive button.
        if (name == null) {
            dialog.getListView().performItemClick(null, 0, 0);
        } else {
            ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Runs posted main-looper work so the toast and stored preferences exist before callers
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAyatToNamedCollection() {
        // A name of one space is refused with a toast, and nothing is stored under collections.
        addToCollection("2", " ");
        assertEquals("Please enter a collection name", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtil.getString(context, "collections", ""));

        addToCollection("2", "Duas");
        // The saved collection is offered next time
        addToCollection("3", null);
        assertEquals("Added to Duas", ShadowToast.getTextOfLatestToast());
        // Collection names are stored one per line, each ending in a newline. Each collection's
        // ayat sit under collections:<name>, one line per ayah, starting with surah:ayah and
        // ending with the surah name.
        assertEquals("Duas\n", PreferenceUtil.getString(context, "collections", ""));
        assertEquals("1:2:1:Al-Fatihah\n1:3:1:Al-Fatihah\n", PreferenceUtil.getString(context, "collections:Duas", ""));
    }
}
