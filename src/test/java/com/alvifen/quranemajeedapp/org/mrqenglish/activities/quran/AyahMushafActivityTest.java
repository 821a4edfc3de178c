/*
 * Tests the mushaf screens that show one ruku at a time as a single block of text. It covers
 * reaching them from the surah and parah lists, stepping between rukus, auto scroll with its speed
 * button, and mushaf bookmarks. The action bar title and the number of ayat in the text serve as
 * the visible state of which ruku is shown. Each menu click is followed by idling the main looper
 * so its posted work lands. AyahMushafActivity is opened from a surah and ruku, from a surah, ayah
 * and type, or through ParahMushafActivity from a parah number. Bookmarks are stored per type as
 * surah:ruku entries, each ending in #.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf.ParahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AyahMushafActivityTest {

    /**
     * Lays out a 1000-pixel box so the first row exists, taps it and returns the intent it
     * started.
     */
    private static Intent tapFirstRow(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int ayahCount(AyahMushafActivity activity) {
        // Ayat are counted by splitting the shown text on the marker character and subtracting one
        // from the number of pieces, which gives 7 for Al-Fatihah.
        return ((TextView) activity.findViewById(R.id.mushaf_text)).getText().toString().split("\uFD3F").length - 1;
    }

    private static String title(AyahMushafActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static void menu(AyahMushafActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsSurahAndParahByRuku() {
        // With mushafMode set, surah rows open AyahMushafActivity rather than the reading list.
        MainActivity surahs = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("mushafMode", true)).setup().get();
        Intent intent = tapFirstRow(surahs);
        assertEquals(AyahMushafActivity.class.getName(), intent.getComponent().getClassName());

        AyahMushafActivity mushaf = Robolectric.buildActivity(AyahMushafActivity.class, intent).setup().get();
        assertEquals("Al-Fatihah - Ruku 1", title(mushaf));
        assertEquals(7, ayahCount(mushaf));
        // At the first ruku, previous only shows a toast, and next goes straight from Al-Fatihah
        // Ruku 1 to Al-Ikhlas Ruku 1 with 4 ayat.
        menu(mushaf, R.id.action_previous_ruku);
        assertEquals("This is the first ruku", ShadowToast.getTextOfLatestToast());
        menu(mushaf, R.id.action_next_ruku);
        assertEquals("Al-Ikhlas - Ruku 1", title(mushaf));
        assertEquals(4, ayahCount(mushaf));

        // Opened from an ayah: only the surah and ayah numbers
        mushaf = Robolectric.buildActivity(AyahMushafActivity.class, new Intent()
                .putExtra("surahNumber", "114").putExtra("ayahNumber", "3").putExtra("type", "QURAN_SURAH")).setup().get();
        // Ayah 3 of An-Nas lands in its ruku 1, which is shown whole with 6 ayat.
        assertEquals("An-Nas - Ruku 1", title(mushaf));
        assertEquals(6, ayahCount(mushaf));

        ParahListActivity parahs = Robolectric.setupActivity(ParahListActivity.class);
        ((EditText) parahs.findViewById(R.id.search_field)).setText("30");
        intent = tapFirstRow(parahs);
        assertEquals("30", intent.getStringExtra("parahNumber"));
        mushaf = Robolectric.buildActivity(ParahMushafActivity.class, intent).setup().get();
        // Parah 30's first ruku with ayat in the sample data is surah 112
        assertEquals("Parah 30 - Ruku 37", title(mushaf));
        assertEquals(4, ayahCount(mushaf));
        menu(mushaf, R.id.action_next_ruku);
        // The next ruku inside the parah is 38, with five ayat.
        assertEquals("Parah 30 - Ruku 38", title(mushaf));
        assertEquals(5, ayahCount(mushaf));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so the ruku is taller than the screen
    public void autoScrollStartsAndStopsOnTap() {
        // The font size is stored before the screen is built, so it applies when the text is first
        // laid out.
        PreferenceUtil.setArabicTextFontSize(RuntimeEnvironment.getApplication(), 40);
        ActivityController<AyahMushafActivity> controller = Robolectric.buildActivity(AyahMushafActivity.class,
                new Intent().putExtra("surahNumber", "1").putExtra("rukuNumber", "1")).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        AyahMushafActivity mushaf = controller.get();

        // Scrolled to its end, the last line sits above the buttons
        ScrollView scroll = mushaf.findViewById(R.id.scroll_view);
        // After jumping to the bottom, the text's last line, not counting its bottom padding, must
        // end at or above the top of the auto scroll buttons in the window.
        scroll.fullScroll(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = mushaf.findViewById(R.id.mushaf_text);
        int[] textAt = new int[2];
        int[] buttonsAt = new int[2];
        text.getLocationInWindow(textAt);
        mushaf.findViewById(R.id.auto_scroll_layout).getLocationInWindow(buttonsAt);
        assertTrue(scroll.getScrollY() > 0);
        assertTrue(textAt[1] + text.getHeight() - text.getPaddingBottom() <= buttonsAt[1]);
        TextView button = mushaf.findViewById(R.id.auto_scroll_button);
        View toolbar = mushaf.findViewById(R.id.tool_bar);

        // Starting auto scroll hides the toolbar, one speed increase labels the button Stop (1x),
        // and stopping brings back the toolbar and the Auto Scroll label.
        button.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        mushaf.findViewById(R.id.increase_speed_button).performClick();
        assertEquals("Stop (1x)", button.getText().toString());
        button.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("Auto Scroll", button.getText().toString());

        // A faster speed, tapped while it scrolls, goes on from where the scroll is, without a jump
        int[] step = {0, -1}; // the largest step after the tap, and the scrollY it was tapped at
        View faster = mushaf.findViewById(R.id.increase_speed_button);
        // The listener waits until scrollY passes 100, records that position and taps faster once.
        // After that it keeps the largest scroll change of a single event, and a largest step
        // under 5 pixels shows the scroll went on without a jump.
        scroll.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            if (step[1] >= 0) {
                step[0] = Math.max(step[0], y - oldY);
            } else if (y > 100) {
                step[1] = y;
                faster.performClick();
            }
        });
        // Starts from the top. Idling runs the whole auto scroll, which ends with the button
        // showing Auto Scroll again.
        scroll.scrollTo(0, 0);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step[1] > 0 && step[0] < 5);
        assertEquals("Auto Scroll", button.getText().toString());

        // Leaving the screen stops it
        button.performClick();
        // Pausing the screen while it scrolls brings the toolbar back.
        controller.pause();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void mushafBookmarksListOpenAndDelete() {
        AyahMushafActivity mushaf = Robolectric.buildActivity(AyahMushafActivity.class,
                new Intent().putExtra("surahNumber", "1").putExtra("rukuNumber", "1")).setup().get();
        // A second save of the same ruku is refused with a toast. After the next ruku is saved as
        // well, the stored string holds both entries in the order they were saved.
        menu(mushaf, R.id.action_add_mushaf_bookmark);
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
        menu(mushaf, R.id.action_add_mushaf_bookmark);
        assertEquals("Bookmark already exists", ShadowToast.getTextOfLatestToast());
        menu(mushaf, R.id.action_next_ruku);
        menu(mushaf, R.id.action_add_mushaf_bookmark);
        assertEquals("1:1#112:1#", PreferenceUtil.getMushafBookmarks(RuntimeEnvironment.getApplication(), "QURAN_SURAH"));

        menu(mushaf, R.id.action_mushaf_bookmarks);
        // The bookmarks dialog holds its own RecyclerView, laid out before its rows are read.
        // Tapping row 0's name moves the screen back to Al-Fatihah Ruku 1.
        RecyclerView list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.bookmark_name).performClick();
        assertEquals("Al-Fatihah - Ruku 1", title(mushaf));

        menu(mushaf, R.id.action_mushaf_bookmarks);
        list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Deleting row 0 removes 1:1 from storage, and the dialog's list, looked up again, has one
        // item left.
        list.getChildAt(0).findViewById(R.id.delete_bookmark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("112:1#", PreferenceUtil.getMushafBookmarks(RuntimeEnvironment.getApplication(), "QURAN_SURAH"));
        list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
