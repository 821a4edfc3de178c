/*
 * Shows the parah list from AyahTextService in a RecyclerView and narrows it as the user types. On
 * every change the watcher rebuilds a list from the full, captured parah list and hands it to the
 * adapter. The up arrow closes the screen.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran.ParahInfoAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.FilterTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The 30 parahs with a filter by number or name; a tap opens the parah in the mushaf.
 */
public class ParahListActivity extends AppCompatActivity {
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.main_menu_parahs);
        setSupportActionBar(toolbar);
        // Reads the action bar right after setSupportActionBar, so the up arrow goes on the
        // toolbar just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The watcher below captures this list and never changes it, so each query filters all
        // parahs.
        List<ParahInfo> parahs = new AyahTextService().getParahList(context);
        ParahInfoAdapter adapter = new ParahInfoAdapter(context, parahs);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        EditText filter = findViewById(R.id.search_field);
        filter.setHint(AyahUtil.SEARCH_PARAH_HINT);
        filter.addTextChangedListener(new FilterTextWatcher() {
            @Override
            public void filter(String query) {
                List<ParahInfo> filtered = new ArrayList<>();
                for (ParahInfo parah : parahs) {
                    // The number is matched by prefix, the English name by substring in lower
                    // case, and the parah name as typed. For example, the query "3" keeps parah 3
                    // and parah 30, plus any parah whose English name contains "3".
                    if (parah.getParahNumber().toString().startsWith(query)
                            || parah.getNameEnglish().toLowerCase().contains(query)
                            || parah.getParahName().contains(query)) {
                        filtered.add(parah);
                    }
                }
                adapter.filterList(filtered);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow closes the screen, yet true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
