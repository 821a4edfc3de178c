/*
 * Exercises the surah list screen: its search filter over numbers and Latin and Arabic names,
 * opening a surah on the reading screen, and the dialogs behind the last read, collections and
 * about menu items. Last read and collection data are written first through NotesActivityTest's
 * pick helper and the audio screen. They are then read back by clicking the same menu items, whose
 * dialogs are fetched as ShadowDialog's latest dialog. After tapping a dialog row,
 * getNextStartedActivity checks the surah and ayah extras the reading screen receives.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes.NotesActivityTest;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsFiltersAndOpensSurahs() {
        // The unfiltered list holds all 114 surahs.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(114, list.getAdapter().getItemCount());

        EditText filter = activity.findViewById(R.id.search_field);
        // A number keeps only surah 112; the Latin text below matches as a substring, and the
        // Arabic name keeps one row.
        filter.setText("112");
        assertEquals(1, list.getAdapter().getItemCount());
        filter.setText("nas");
        // An-Nasr and An-Nas
        assertEquals(2, list.getAdapter().getItemCount());
        filter.setText("الفاتحة");
        assertEquals(1, list.getAdapter().getItemCount());

        // RecyclerView only creates child views after measure and layout, so a 1000-pixel box is
        // laid out before the first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AyahListActivity.class.getName(), started.getComponent().getClassName());
        // The surah number travels as a String extra.
        assertEquals("1", started.getStringExtra("surahNumber"));
    }

    /** The list of the dialog that the menu item opens. */
    private static ListView menuList(MainActivity activity, int item) {
        // The menu click opens an AlertDialog, which is then taken as ShadowDialog's latest
        // dialog.
        shadowOf(activity).clickMenuItem(item);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void lastReadOpensTheMarkedAndThePlayedAyah() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With nothing saved, the menu item shows only a toast.
        shadowOf(activity).clickMenuItem(R.id.action_last_read);
        assertEquals("No Last Read saved yet", ShadowToast.getTextOfLatestToast());

        NotesActivityTest.pick("112", "3", "Mark as Last Read");
        // Registers the recitation URL for 1:1 with ShadowMediaPlayer, 1000 ms long with no
        // preparation delay, so a player given that source can be prepared.
        String bismillah = Settings.Reciter.getRecitationUrl(activity, 1, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bismillah), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The audio screen for surah 113, given no ayah extra, records 113:1 as the played place.
        Robolectric.buildActivity(AudioActivity.class, new Intent().putExtra("surahNumber", 113)).setup();

        // The dialog lists the manual mark first and the recitation second, each as name - Ayah n.
        ListView places = menuList(activity, R.id.action_last_read);
        assertEquals("Marked: Al-Ikhlas - Ayah 3", places.getItemAtPosition(0));
        assertEquals("Recitation: Al-Falaq - Ayah 1", places.getItemAtPosition(1));
        // Expected surah and ayah extras for dialog rows 0 and 1. A fresh dialog is opened on each
        // round before its row is tapped.
        String[][] opened = {{"112", "3"}, {"113", "1"}};
        for (int i = 0; i < opened.length; i++) {
            menuList(activity, R.id.action_last_read).performItemClick(null, i, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AyahListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(opened[i][0], started.getStringExtra("surahNumber"));
            assertEquals(opened[i][1], started.getStringExtra("ayahNumber"));
        }
    }

    @Test
    public void collectionsListTheirAyatAndOpenThem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no collections saved, only a toast appears.
        shadowOf(activity).clickMenuItem(R.id.action_collections);
        assertEquals("No collections yet", ShadowToast.getTextOfLatestToast());

        // Creates the collection Protection holding 112:1, then adds 114:4 by tapping row 0 of the
        // existing collections.
        NotesActivityTest.pick("112", "1", "Add to Collection");
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) add.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Protection");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NotesActivityTest.pick("114", "4", "Add to Collection");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        ListView names = menuList(activity, R.id.action_collections);
        // One collection name. Tapping it opens a second dialog that lists its ayat in the order
        // they were added.
        assertEquals(1, names.getCount());
        names.performItemClick(null, 0, 0);
        ListView ayat = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Al-Ikhlas - Ayah 1", ayat.getItemAtPosition(0));
        assertEquals("An-Nas - Ayah 4", ayat.getItemAtPosition(1));
        // Row 1 is 114:4. The started intent is fed to a real reading screen, whose top row must
        // show that ayah's translation as AyahTextService returns it.
        ayat.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        AyahListActivity reading = Robolectric.buildActivity(AyahListActivity.class, started).setup().get();
        TextView landed = NotesActivityTest.row(reading, 0).findViewById(R.id.ayah_translation);
        assertEquals(new AyahTextService().getAyah(RuntimeEnvironment.getApplication(), 114, 4).getTranslation(),
                landed.getText().toString());
    }

    @Test
    public void aboutItemsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Parallel arrays: each menu item and the action bar title its AboutActivity must show.
        int[] items = {R.id.action_app_intro, R.id.action_author_intro, R.id.action_tafseer_intro};
        String[] titles = {"App Introduction", "Author Introduction", "Tafseer Introduction"};
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
            assertEquals(titles[i], about.getSupportActionBar().getTitle());
            texts.add(((TextView) about.findViewById(R.id.about_text)).getText().toString());
        }
        // Three distinct texts show that each item loads different content rather than one shared
        // text.
        assertEquals(3, texts.size());
    }
}
