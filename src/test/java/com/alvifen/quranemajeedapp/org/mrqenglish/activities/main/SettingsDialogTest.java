/*
 * Checks the settings dialog opened from the surah list menu. Choosing the slider layout makes
 * surah rows open AyahViewActivity. Choosing the dark theme restyles later dialogs and newly
 * created activities and moves the check mark onto Dark. Settings are driven as lists: a top entry
 * such as Layout or Theme opens a sub-list, and an entry of that sub-list is then picked.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    /** Taps the latest dialog's entry that ends with the label; returns the entry's text. */
    private static String pick(String label) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            String entry = list.getItemAtPosition(i).toString();
            // Matching by suffix still finds an entry prefixed with TextUtil.CHECKMARK, and the
            // returned text shows whether the mark was there.
            if (entry.endsWith(label)) {
                list.performItemClick(null, i, i);
                // Runs the work posted by the click, so a sub-dialog or toast exists before the
                // next lookup.
                shadowOf(Looper.getMainLooper()).idle();
                return entry;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /**
     * Resolves a theme attribute with references followed, so for a color attribute value.data
     * holds the color itself.
     */
    private static int resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    private static int dialogBackground() {
        // Background attribute of the latest dialog's themed context, compared against the dark
        // background color.
        return resolve(ShadowDialog.getLatestDialog().getContext(), android.R.attr.background);
    }

    @Test
    public void sliderLayoutOpensAyahView() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        pick("Layout");
        // No check mark is on the entry yet, so the returned text equals the label, and the toast
        // repeats the setting and the choice.
        assertEquals("Slider, one ayah a page", pick("Slider, one ayah a page"));
        assertEquals("Layout: Slider, one ayah a page", ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertEquals(AyahViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void darkThemeStylesDialogsAndMovesCheckMark() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int dark = ContextCompat.getColor(activity, R.color.backgroundDarkTheme);
        SettingsDialog.show(activity);
        // Before Dark is chosen the dialog is not dark. The next dialog is dark, Dark now carries
        // the check mark, and a newly created MainActivity gets the dark window background.
        assertNotEquals(dark, dialogBackground());
        pick("Theme");
        assertEquals("Dark", pick("Dark"));

        SettingsDialog.show(activity);
        assertEquals(dark, dialogBackground());
        pick("Theme");
        assertEquals(TextUtil.CHECKMARK + "Dark", pick("Dark"));
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals(dark, resolve(next, android.R.attr.windowBackground));
    }
}
