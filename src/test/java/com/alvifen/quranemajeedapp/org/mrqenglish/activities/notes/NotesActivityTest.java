/*
 * Holds the helpers that other screen tests import, row and pick, and tests notes. The note tests
 * create a note from an ayah's options, see it in the notes list and under the ayah, edit it, have
 * an empty note refused and delete a note from the list. pick opens AyahListActivity at an ayah,
 * lays out its list, taps that ayah's row and clicks the option whose text equals the label. It
 * returns the controller so callers can read started intents or cycle the screen's lifecycle.
 * Notes are saved through NotesActivity's save menu item, and the screen finishes only when the
 * save succeeds.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    /** The row i shown on a list screen. */
    public static View row(Activity activity, int i) {
        // Idling first lets pending adapter updates reach the RecyclerView. getChildAt gives null
        // when fewer than i+1 rows are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    /** The row of the ayah on a reading screen laid out whole; near a surah's end it is not the top row. */
    private static View ayahRow(Activity activity, String ayah) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An exact 720-pixel width and a 20000-pixel tall layout create every row of a short
        // surah, so the ayah is found by its (n) number text. The result is null if that ayah is
        // not among the laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.ayah_number).equals("(" + ayah + ")")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens a surah at an ayah, taps that ayah and picks the option with the label. */
    public static ActivityController<AyahListActivity> pick(String surah, String ayah, String label) {
        Intent intent = new Intent().putExtra("surahNumber", surah).putExtra("ayahNumber", ayah);
        ActivityController<AyahListActivity> controller = Robolectric.buildActivity(AyahListActivity.class, intent).setup();
        ayahRow(controller.get(), ayah).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every option whose text equals the label is clicked; when none matches, no option is
        // clicked.
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).toString().equals(label)) {
                options.performItemClick(null, i, 0);
            }
        }
        // Runs the option's posted work before callers look for started intents or toasts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static NotesActivity write(Intent intent, String heading, String text) {
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
        ((EditText) notes.findViewById(R.id.note_heading)).setText(heading);
        ((EditText) notes.findViewById(R.id.note_text)).setText(text);
        // Saving goes through the menu; callers read the toast and isFinishing to learn the
        // result.
        shadowOf(notes).clickMenuItem(R.id.action_save_note);
        return notes;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void writesNoteFromOptionsAndShowsIt() {
        ActivityController<AyahListActivity> reading = pick("1", "2", "Create Note");
        Intent started = shadowOf(reading.get()).getNextStartedActivity();
        // The angle brackets and apostrophe are later found unchanged in the ayah row's notes
        // text.
        NotesActivity notes = write(started, "Praise", "All praise is <Allah's>");
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        assertTrue(notes.isFinishing());

        NotesListActivity list = Robolectric.setupActivity(NotesListActivity.class);
        // A notes list row's name is the ayah label, a newline, then the heading.
        assertEquals("Surah Al-Fatihah 1 Ayah No. 2\nPraise", text(row(list, 0), R.id.name));

        // Cycling the reading screen through stop and restart makes it show the new note under
        // ayah 2.
        reading.pause().stop().restart().start().resume();
        assertTrue(text(ayahRow(reading.get(), "2"), R.id.ayah_notes).contains("All praise is <Allah's>"));
        // The options now offer to edit it, and the notes screen opens filled
        started = shadowOf(pick("1", "2", "Edit Note").get()).getNextStartedActivity();
        notes = Robolectric.buildActivity(NotesActivity.class, started).setup().get();
        assertEquals("Praise", text(notes.getWindow().getDecorView(), R.id.note_heading));
    }

    @Test
    public void refusesEmptyNoteAndDeletesFromList() {
        // Int extras here, where pick passes strings.
        Intent intent = new Intent().putExtra("surahNumber", 1).putExtra("ayahNumber", 3);
        // A blank heading with empty text is refused: a toast appears, the screen stays open and
        // the list shows its empty text.
        NotesActivity notes = write(intent, " ", "");
        assertEquals("Please write a heading or a note", ShadowToast.getTextOfLatestToast());
        assertFalse(notes.isFinishing());
        NotesListActivity list = Robolectric.setupActivity(NotesListActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text).getVisibility());

        // Text alone or a heading alone is enough. putExtra on the same intent switches the second
        // note to ayah 4.
        write(intent, "", "Only text");
        write(intent.putExtra("ayahNumber", 4), "Fourth", "");
        list = Robolectric.setupActivity(NotesListActivity.class);
        // Deleting row 0, ayah 3, leaves one row, and its name view is tagged 1:4.
        row(list, 0).findViewById(R.id.delete_note).performClick();
        assertNull(row(list, 1));
        assertEquals("1:4", row(list, 0).findViewById(R.id.name).getTag());
    }
}
