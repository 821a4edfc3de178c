/*
 * Drives AyahListActivity under Robolectric to check the copy and share actions for single ayat
 * and for a range. open starts the activity for a surah and stores it in the activity field, which
 * tap and sharedIntent then read. tap clicks a row and picks an option from its menu, pick chooses
 * an item by its label in the latest dialog, and sharedIntent reads the intent wrapped inside the
 * next launch. tap returns the list of the dialog opened by its own choice, so a pick that follows
 * acts on that second dialog.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AyahShareTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AyahListActivity activity;

    private AyahListActivity open(String surah) {
        activity = Robolectric.buildActivity(AyahListActivity.class,
                new Intent(app, AyahListActivity.class).putExtra("surahNumber", surah)).setup().visible().get();
        // Runs posted main-thread work such as the list load, so rows and dialogs exist before a
        // test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The latest dialog shown by any code, so a helper always acts on whichever dialog opened
     * last; the cast fails if that dialog is not an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row at the position and picks the option; gives the next dialog's list. */
    private ListView tap(int position, String option) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolling first makes the RecyclerView bind a holder for the position; an unbound
        // position gives null and a NullPointerException on the click.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        pick(option);
        return dialog().getListView();
    }

    /**
     * Clicks the first item whose text equals the label, then idles so the follow-up dialog, toast
     * or launch happens before the caller checks it; an absent label fails the test with the label
     * as message.
     */
    private static void pick(String label) {
        ListView items = dialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(label)) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private Intent sharedIntent() {
        // getNextStartedActivity takes launches from a queue, so each call returns a newer one;
        // the payload is the intent stored under EXTRA_INTENT, as a chooser built by
        // Intent.createChooser carries it.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void copiesSharesAndSharesAnAyahAsImage() {
        open("112");
        // Row position 1 gives ayah 1, as the copied header shows, and its copy menu offers seven
        // options.
        assertEquals(7, tap(1, "Copy Ayah").getCount());
        pick("Copy Ayah with Translation");
        assertEquals("Ayah copied", ShadowToast.getTextOfLatestToast());
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Al-Quran - Surah No. 112 Al-Ikhlas\nAyah No. 1\n\nأَعُوذُ "));
        assertTrue(copied.contains("\nبِسْمِ "));
        assertTrue(copied.endsWith("\n\nقُلْ هُوَ اللَّهُ أَحَدٌ\n\nTranslation:\nSay: He is Allah, the One."));

        tap(1, "Share Ayah as Image");
        Intent image = sharedIntent();
        assertEquals("image/png", image.getType());
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.alvifen.quranemajeedapp.org.mrqenglish.fileprovider", uri.getAuthority());
        // The shared URI's last segment names a non-empty file under the cache's images folder, so
        // the PNG was written before it was shared.
        assertTrue(new File(app.getCacheDir(), "images/" + uri.getLastPathSegment()).length() > 0);

        // 112:3 has no tafseer
        ListView options = tap(3, "Share Ayah as Text");
        // With no tafseer the text-share menu shrinks to four options, and none of them mentions
        // Tafseer.
        assertEquals(4, options.getCount());
        for (int i = 0; i < 4; i++) {
            assertFalse(options.getItemAtPosition(i).toString().contains("Tafseer"));
        }
        pick("Share Translation only");
        assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("Ayah No. 3\n\nTranslation:\nHe has no child, and He was not born."));
        // The row is tapped again because the earlier pick closed the share menu.
        tap(3, "Share Ayah as Text");
        pick("Share Complete Ayah with Word by Word");
        assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT)
                .contains("\n\nWord by word:\nلَمْ : not\nيَلِدْ : He begets\n"));
    }

    private void enterRange(String from, String to) {
        // The form is the first child of the dialog's custom frame, and the two range fields are
        // its children at 1 and 3; reordering the form's views breaks this lookup.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(from);
        ((EditText) form.getChildAt(3)).setText(to);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesARangeOfAyat() {
        shadowOf(open("1")).clickMenuItem(R.id.action_share_multiple);
        // A start above the end is refused with a toast, and the next range is typed into whatever
        // dialog is now latest.
        enterRange("5", "2");
        assertEquals("Invalid Input: Starting Ayah Number must be smaller than Ending Ayah Number",
                ShadowToast.getTextOfLatestToast());
        enterRange("1", "3");
        pick("Share Arabic with Translation");
        String text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Quran - Surah No. 1 الفاتحة\nAyah No. 1-3\n\n"));
        // Ayah numbers sit between ornate parentheses; 1 and 3 are present and 4 is not, so the
        // range includes both ends and stops at 3.
        assertTrue(text.contains("\uFD3F1\uFD3E") && text.contains("\uFD3F3\uFD3E") && !text.contains("\uFD3F4\uFD3E"));
        assertTrue(text.contains("\n1. In the name") && text.endsWith("\n3. the All-Merciful, the One whose mercy never ends,"));
    }
}
