/*
 * Builds an AyahQueryDTO from the search field and two radio groups, runs it through
 * AyahTextService.search, and shows the result count and a list of results. The field's editor
 * action and the search button both call the same search method. Each search gives the list a
 * fresh AyahSearchResultAdapter holding the results and the same queryDTO, which replaces the
 * earlier results.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran.AyahSearchResultAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import java.util.List;

/**
 * Searches the Quran text, translation or tafseer, exact or partial, and lists the results; a
 * tapped result opens its ayah with the query highlighted.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * This activity, passed to every service and helper below.
     */
    private final Context context = this;
    private EditText searchField;
    private RadioGroup source;
    private RadioGroup match;
    private TextView resultCount;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_search);
        setSupportActionBar(findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle(R.string.main_menu_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchField = findViewById(R.id.search_field);
        source = findViewById(R.id.search_source);
        match = findViewById(R.id.search_match);
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The field is set up before the listener is attached, and the listener is not replaced
        // afterwards.
        AyahUtil.initSearchTextField(context, searchField);
        // Any editor action, such as the keyboard's search key, runs the search; returning true
        // consumes it.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        findViewById(R.id.search_button).setOnClickListener(v -> search());
    }

    private void search() {
        String query = searchField.getText().toString().trim();
        // A blank or all-space query is refused before any database work, and the earlier results
        // stay on screen.
        if (query.isEmpty()) {
            Toast.makeText(context, R.string.search_empty_query, Toast.LENGTH_SHORT).show();
            return;
        }
        // source_quran maps to the Quran source and source_tafseer to tafseer; any other id,
        // including -1 for no selection, means translation. Likewise only match_exact gives exact,
        // and all else is partial.
        int sourceId = source.getCheckedRadioButtonId();
        AyahQueryDTO queryDTO = new AyahQueryDTO(
                sourceId == R.id.source_quran ? TextUtil.SEARCH_SOURCE_QURAN
                        : sourceId == R.id.source_tafseer ? TextUtil.SEARCH_SOURCE_TAFSEER : TextUtil.SEARCH_SOURCE_TRANSLATION,
                query,
                match.getCheckedRadioButtonId() == R.id.match_exact ? TextUtil.SEARCH_MATCH_EXACT : TextUtil.SEARCH_MATCH_PARTIAL);
        // A new service per search is enough, since it keeps no instance state. The query runs on
        // the calling thread, here the UI thread.
        List<AyahSearchDTO> results = new AyahTextService().search(context, queryDTO);
        resultCount.setText(getString(R.string.search_result_count, results.size()));
        // A new adapter per search; the layout manager set in onCreate is kept.
        recyclerView.setAdapter(new AyahSearchResultAdapter(context, results, queryDTO));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Consumes every item, including unhandled ones.
        return true;
    }
}
