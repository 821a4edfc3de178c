/*
 * Tests the reading screen for a surah: an opening row, then each ayah's row with number, Arabic
 * text, translation and ruku text, plus the options dialog a tapped ayah opens. open builds the
 * screen visible, dismisses its help dialog and lays out the list so every row of a short surah
 * exists. tapRow and pick then act on whatever ShadowDialog reports as the latest dialog. Each
 * option is checked by its effect: a tafseer dialog or toast, the manual last read preference,
 * coloured word by word text, a website intent, and fullscreen hiding the toolbar.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.NotesTextService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AyahListActivityTest {

    /**
     * Surah and ayah go in as String extras; ayah 1 keeps the list at its start.
     */
    static AyahListActivity open(int surah) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AyahListActivity.class)
                .putExtra("surahNumber", String.valueOf(surah)).putExtra("ayahNumber", "1");
        AyahListActivity activity = Robolectric.buildActivity(AyahListActivity.class, intent).setup().visible().get();
        ShadowDialog.getLatestDialog().dismiss(); // the help text, shown once
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An exact width with an unspecified height, then a 20000-pixel tall layout, lets every
        // row of a short surah be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 20000);
        return activity;
    }

    /**
     * A hidden view reads as empty text, so a missing translation or note compares equal to "".
     */
    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Taps the row and returns the labels that the options dialog offers. */
    static List<String> tapRow(View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            labels.add(options.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    /**
     * Looks up the label's position among the latest dialog's adapter items and clicks that
     * position.
     */
    static void pick(String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            labels.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        dialog.getListView().performItemClick(null, labels.indexOf(label), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsSurahAndShowsTafseerOfAnAyah() {
        AyahListActivity activity = open(112);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Surah 112 has four ayat plus one opening row, so five items. Row 0 holds the Arabic line
        // and no visible translation.
        assertEquals(5, list.getAdapter().getItemCount());
        View startCard = list.getChildAt(0);
        assertTrue(text(startCard, R.id.ayah_text).startsWith("بِسْمِ"));
        assertEquals("", text(startCard, R.id.ayah_translation));
        // Rows 1 to 4 are ayat 1 to 4 because the opening row takes position 0, and each ruku text
        // carries the surah number.
        for (int ayah = 1; ayah <= 4; ayah++) {
            View row = list.getChildAt(ayah);
            assertEquals("(" + ayah + ")", text(row, R.id.ayah_number));
            assertTrue(text(row, R.id.ayah_text).length() > 3);
            assertTrue(text(row, R.id.ayah_translation).length() > 3);
            assertTrue(text(row, R.id.ruku_text).contains("112"));
        }
        assertTrue(text(list.getChildAt(1), R.id.ayah_translation).contains("Allah"));

        // Row 2 is ayah 2. The tafseer dialog's message must equal AyahTextService's tafseer for
        // 112:2, both trimmed.
        tapRow(list.getChildAt(2));
        pick("Tafseer");
        AlertDialog tafseer = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) tafseer.findViewById(android.R.id.message)).getText().toString();
        assertEquals(new com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService()
                .getTafseer(RuntimeEnvironment.getApplication(), 112, 2).trim(), shown.trim());

        // The menu's Play starts the recitation of the surah from the ayah shown on top
        shadowOf(activity).clickMenuItem(R.id.action_play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), play.getComponent().getClassName());
        // AudioActivity receives int extras, unlike the String extras of the reading screen.
        assertEquals(112, play.getIntExtra("surahNumber", 0));
        assertEquals(1, play.getIntExtra("ayahNumber", 0));
    }

    @Test
    public void firstSurahHasNoStartCardAndOptionsFollowTheNote() {
        Context context = RuntimeEnvironment.getApplication();
        // The note is saved through the service before the screen opens, so it must show on the
        // first load.
        new NotesTextService().saveNote(context, 1, 2, "Praise", "A note");
        RecyclerView list = open(1).findViewById(R.id.recycler_view);
        // Surah 1 has seven items, and row 0 is already ayah 1, so there is no separate opening
        // row.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("(1)", text(list.getChildAt(0), R.id.ayah_number));
        assertTrue(text(list.getChildAt(1), R.id.ayah_notes).contains("A note"));
        assertEquals("", text(list.getChildAt(2), R.id.ayah_notes));

        // The options depend on the note: Edit Note for ayah 2, which has one, and Create Note for
        // ayah 1.
        List<String> withNote = tapRow(list.getChildAt(1));
        assertTrue(withNote.contains("Edit Note") && !withNote.contains("Create Note"));
        // Dismissed so the next latest dialog is the one the next tap opens.
        ShadowDialog.getLatestDialog().dismiss();
        List<String> withoutNote = tapRow(list.getChildAt(0));
        assertTrue(withoutNote.contains("Create Note") && !withoutNote.contains("Edit Note"));
    }

    @Test
    public void optionsActOnTheTappedAyah() {
        AyahListActivity activity = open(112);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 3 is ayah 3 of surah 112, which has no tafseer, so a toast appears instead of a
        // dialog.
        tapRow(list.getChildAt(3));
        pick("Tafseer");
        assertEquals("Tafseer not available for this ayah", ShadowToast.getTextOfLatestToast());

        tapRow(list.getChildAt(3));
        pick("Mark as Last Read");
        // The default shared preferences file is the package name plus _preferences, and the mark
        // is stored as surah:ayah.
        assertEquals("112:3", activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0)
                .getString("lastReadManual", ""));

        tapRow(list.getChildAt(3));
        pick("Word by Word");
        CharSequence words = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
        // The word by word text is a Spanned carrying more than two ForegroundColorSpans.
        assertTrue(words instanceof Spanned && ((Spanned) words).getSpans(0, words.length(), ForegroundColorSpan.class).length > 2);

        // On a device set to Arabic too, the link has Latin digits
        Locale locale = Locale.getDefault();
        // The previous default locale is put back right after the pick, so the rest of the test
        // runs under it.
        Locale.setDefault(new Locale("ar"));
        tapRow(list.getChildAt(3));
        pick("Open Website");
        Locale.setDefault(locale);
        // The link ends with the surah and ayah in Latin digits, 112/3.
        assertEquals("http://equranlibrary.com/tafseer/maarifulquranenglish/112/3",
                shadowOf(activity).getNextStartedActivity().getDataString());

        tapRow(list.getChildAt(3));
        pick("Toggle Fullscreen");
        // Fullscreen hides the toolbar.
        assertEquals(View.GONE, activity.findViewById(R.id.tool_bar).getVisibility());
    }
}
