/*
 * Lists the stored ayah bookmarks and narrows them as the user types in the search field. The full
 * list sits in the bookmarks field and is reloaded by showBookmarks at creation, on every return
 * to the screen, after a single delete and after delete-all. Each reload reapplies the current
 * filter text, so the list stays narrowed. showFiltered always builds a new list from the held
 * bookmarks and hands it to the adapter, so the adapter never holds the master list. openBookmark
 * and deleteBookmark receive the tapped view, whose tag names the bookmark.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran.AyahBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.FilterTextWatcher;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.MenuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ayah bookmarks with a filter by their text; a tap opens the ayah (openBookmark), the delete
 * icon removes the bookmark (deleteBookmark).
 */
public class AyahBookmarksActivity extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous watcher and the util calls get the activity as their
     * Context.
     */
    private final Context context = this;
    /**
     * The unfiltered list from storage; replaced by every showBookmarks call and only read by
     * showFiltered.
     */
    private List<AyahBookmark> bookmarks;
    private AyahBookmarksRecyclerAdapter adapter;
    private EditText filterField;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_main);

        setSupportActionBar(findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_menu_bookmarks);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText(R.string.no_bookmarks);
        // The adapter starts with an empty list, and the showBookmarks call at the end of onCreate
        // fills it.
        adapter = new AyahBookmarksRecyclerAdapter(context, new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        filterField = findViewById(R.id.search_field);
        filterField.setHint(AyahUtil.GENERAL_SEARCH_HINT);
        // Every change of the field's text reaches showFiltered through the watcher's filter
        // callback.
        filterField.addTextChangedListener(new FilterTextWatcher() {
            @Override
            public void filter(String query) {
                showFiltered(query);
            }
        });
        // Must run after filterField and adapter are assigned, because it reads the first and
        // writes the second.
        showBookmarks();
    }

    private void showBookmarks() {
        bookmarks = AyahBookmarkUtil.getBookmarkList(context);
        // The empty message follows the stored bookmarks, not the filtered result, so a filter
        // that matches nothing shows an empty list without the message.
        emptyText.setVisibility(AyahBookmarkUtil.isAyahBookmarksEmpty(context) ? View.VISIBLE : View.GONE);
        // Reapplies the field's text, trimmed and lower-cased, so a reload keeps the user's
        // narrowing. With an empty field, contains("") is true for every bookmark and all of them
        // show.
        showFiltered(filterField.getText().toString().trim().toLowerCase());
    }

    /** The bookmarks whose text contains the query (in lower case). */
    private void showFiltered(String query) {
        List<AyahBookmark> filtered = new ArrayList<>();
        for (AyahBookmark bookmark : bookmarks) {
            // Matching ignores case on the bookmark side, so a bookmark whose text has "Mercy"
            // matches the query "mercy".
            if (bookmark.getFormattedText().toLowerCase().contains(query)) {
                filtered.add(bookmark);
            }
        }
        adapter.filterList(filtered);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Bookmarks saved while reading show on return
        showBookmarks();
    }

    /** Opens the ayah of the row's tag "surah:ayah" in the chosen layout. */
    public void openBookmark(View view) {
        MenuUtil.goToAyah(context, view.getTag().toString());
    }

    public void deleteBookmark(View view) {
        // The view's tag tells AyahBookmarkUtil which bookmark to remove, and the reload then
        // refreshes both the list and the empty message.
        AyahBookmarkUtil.deleteBookmark(context, view.getTag().toString());
        showBookmarks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_delete_all_bookmarks) {
            // Removes every bookmark with no confirmation, then reloads so the empty message
            // appears.
            AyahBookmarkUtil.deleteAllBookmark(context);
            showBookmarks();
        }
        // Returns true for every item, including ones that are not handled above.
        return true;
    }
}
