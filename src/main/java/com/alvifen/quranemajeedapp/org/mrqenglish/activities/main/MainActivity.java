/*
 * Builds the surah list from AyahTextService, filters it as the user types, and routes the
 * options-menu items to other screens or dialogs. The same class has two roles, chosen by the
 * boolean intent extra "mushafMode". The flag sets the toolbar title, goes to SurahInfoAdapter,
 * and suppresses the options menu. The mushaf menu item starts a second copy of this activity with
 * the flag set. showLastRead reads two stored positions in "surah:ayah" form and offers whichever
 * ones are present in a dialog.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.bookmarks.AyahBookmarksActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf.ParahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes.NotesListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.search.SearchActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran.SurahInfoAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.FilterTextWatcher;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the 114 surahs with a filter by number or name, and the menu to every other screen.
 * With the extra "mushafMode" a tap opens the surah in the mushaf.
 */
public class MainActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Read once in onCreate and used again by onCreateOptionsMenu to decide whether any menu is
     * inflated.
     */
    private boolean mushafMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_main);
        // Runs on every creation of this screen, including the mushaf copy started from its own
        // menu.
        AyahBookmarkUtil.restoreBookmarks(context);
        // Defaults to false, so a launch without the extra shows the normal list with the full
        // menu.
        mushafMode = getIntent().getBooleanExtra("mushafMode", false);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(mushafMode ? R.string.main_menu_mushaf : R.string.app_name);
        setSupportActionBar(toolbar);

        // The watcher below captures this list and never changes it, so each query filters the
        // full set of surahs.
        List<SurahInfo> surahs = new AyahTextService().getSurahList(context);
        SurahInfoAdapter adapter = new SurahInfoAdapter(context, surahs, mushafMode);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        EditText filter = findViewById(R.id.search_field);
        filter.setHint(AyahUtil.SEARCH_HINT);
        filter.addTextChangedListener(new FilterTextWatcher() {
            @Override
            public void filter(String query) {
                List<SurahInfo> filtered = new ArrayList<>();
                for (SurahInfo surah : surahs) {
                    // The number is matched by prefix, the English name by substring in lower
                    // case, and the Arabic name as typed. For example, the query "2" keeps surah
                    // 2, any surah whose number starts with 2 such as 20 or 25, and any surah
                    // whose English name contains "2".
                    if (surah.getSurahNumber().toString().startsWith(query)
                            || surah.getNameEnglish().toLowerCase().contains(query)
                            || surah.getNameArabic().contains(query)) {
                        filtered.add(surah);
                    }
                }
                adapter.filterList(filtered);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In mushaf mode nothing is inflated, so that copy of the screen shows no menu items.
        if (!mushafMode) {
            getMenuInflater().inflate(R.menu.main_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            SettingsDialog.show(context);
        } else if (id == R.id.action_search) {
            startActivity(new Intent(context, SearchActivity.class));
        } else if (id == R.id.action_bookmarks) {
            startActivity(new Intent(context, AyahBookmarksActivity.class));
        } else if (id == R.id.action_last_read) {
            showLastRead();
        } else if (id == R.id.action_collections) {
            CollectionUtil.showCollections(context);
        } else if (id == R.id.action_notes) {
            startActivity(new Intent(context, NotesListActivity.class));
        } else if (id == R.id.action_mushaf) {
            // The mushaf entry reuses this activity with the flag set instead of opening a
            // separate list screen.
            startActivity(new Intent(context, MainActivity.class).putExtra("mushafMode", true));
        } else if (id == R.id.action_parahs) {
            startActivity(new Intent(context, ParahListActivity.class));
        } else if (id == R.id.action_app_intro) {
            // The three intro items all open AboutActivity and differ only in the "type" extra
            // taken from TextUtil.
            startActivity(new Intent(context, AboutActivity.class).putExtra("type", TextUtil.APP_INTRO));
        } else if (id == R.id.action_author_intro) {
            startActivity(new Intent(context, AboutActivity.class).putExtra("type", TextUtil.AUTHOR_INTRO));
        } else if (id == R.id.action_tafseer_intro) {
            startActivity(new Intent(context, AboutActivity.class).putExtra("type", TextUtil.TAFSEER_INTRO));
        }
        // Every item is reported as handled.
        return true;
    }

    /** The marked and the last played ayah, each opening in the reader; a toast when neither is stored. */
    private void showLastRead() {
        // labels and positions are filled in step, so the dialog's index which picks the matching
        // position.
        List<String> labels = new ArrayList<>();
        List<String> positions = new ArrayList<>();
        // kinds[i] labels stored[i], so the two arrays must keep the same length and order (manual
        // first, then auto).
        String[] kinds = {"Marked", "Recitation"};
        String[] stored = {PreferenceUtil.getLastReadManual(context), PreferenceUtil.getLastReadAuto(context)};
        for (int i = 0; i < stored.length; i++) {
            // An empty string means that slot was never stored. A present value such as "2:255"
            // yields the label "Marked: " + surah 2's English name + " - Ayah 255" and the
            // position "2:255".
            if (!stored[i].isEmpty()) {
                String[] numbers = stored[i].split(":");
                SurahInfo surah = new AyahTextService().getSurahInfoBySurah(context, Integer.valueOf(numbers[0]));
                labels.add(kinds[i] + ": " + surah.getNameEnglish() + " - Ayah " + numbers[1]);
                positions.add(stored[i]);
            }
        }
        // When neither slot is stored, a toast shows and no dialog opens.
        if (positions.isEmpty()) {
            Toast.makeText(context, "No Last Read saved yet", Toast.LENGTH_SHORT).show();
            return;
        }
        AyahUtil.getAlertDialog(context).setTitle(R.string.main_menu_last_read)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> MenuUtil.goToAyah(context, positions.get(which)))
                .show();
    }
}
