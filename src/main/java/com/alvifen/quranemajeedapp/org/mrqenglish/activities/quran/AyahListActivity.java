/*
 * Opens a surah as a scrolling list. onCreate reads the surah and ayah numbers from the intent,
 * with "1" as the default for each, and fills one shared DataAdapterDTO with the surah info, its
 * notes, an optional search query, word and view settings, the toolbar and the window. Only after
 * that does it call showAyat, because the adapter is built from that dto. getLayoutId, showAyat
 * and getShownAyahNumber are overridable, so a subclass can swap the list for another view and
 * keep the same setup, menu and notes refresh.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran.AyahListAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.ShareUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.WordSettings;

import java.util.List;

/**
 * Reads a surah as a list of ayat (extras "surahNumber", "ayahNumber", optional "queryDTO").
 * AyahViewActivity shows the same surah one ayah a page.
 */
public class AyahListActivity extends AppCompatActivity {
    protected final Context context = this;
    protected final AyahTextService textService = new AyahTextService();
    /**
     * Shared with the adapter built in showAyat; onRestart changes its notes map in place.
     */
    protected DataAdapterDTO dto;
    /**
     * The ayah the screen was opened at, set once in onCreate and used only to place the first
     * view; getShownAyahNumber reads the live position instead.
     */
    protected Integer ayahNumber;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        // Called before any findViewById, so a subclass that returns its own layout gets its own
        // views in showAyat.
        setContentView(getLayoutId());

        Intent intent = getIntent();
        // Both extras go through Integer.valueOf, so a non-numeric value throws here.
        Integer surahNumber = Integer.valueOf(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        ayahNumber = Integer.valueOf(AyahUtil.getInputParam(intent, "ayahNumber", "1"));

        dto = new DataAdapterDTO();
        dto.setContext(context);
        dto.setSurahNumber(surahNumber);
        // The surah number must exist in the surahs table, since the toolbar title below reads
        // this info's English name.
        dto.setSelectedSurah(textService.getSurahInfoBySurah(context, surahNumber));
        dto.setNotesMap(new NotesTextService().getNotesMap(context, surahNumber));
        // getSerializableExtra gives null when no query was passed.
        dto.setQueryDTO((AyahQueryDTO) intent.getSerializableExtra("queryDTO"));
        dto.setWordSettings(new WordSettings(context));
        dto.setAyahViewSettings(new AyahViewSettings(context));
        dto.setToolbar(loadToolbar(dto.getSelectedSurah().getNameEnglish()));
        dto.setWindow(getWindow());

        // Runs last, once every dto field the adapter reads is set.
        showAyat();
        AyahUtil.showHelpText(context);
    }

    protected int getLayoutId() {
        return R.layout.activity_ayah_list;
    }

    /** Surahs but 1 and 9 open with the bismillah card, so that position N is ayah N. */
    protected boolean hasStartCard() {
        return !dto.getSurahNumber().equals(1) && !dto.getSurahNumber().equals(9);
    }

    protected void showAyat() {
        // The list must accept an insert at index 0; getAyat builds an ArrayList.
        List<Ayah> ayat = textService.getAyatBySurah(context, dto.getSurahNumber());
        if (hasStartCard()) {
            // The start card's entry: AyahListAdapter shows the card at position 0 without reading it
            ayat.add(0, null);
        }
        dto.setAyahList(ayat);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AyahListAdapter(context, dto));
        // Example: ayah 5 of surah 2 scrolls to position 5, since the card sits at 0; ayah 5 of
        // surah 1 scrolls to position 4. Offset 0 puts that item at the top edge.
        layoutManager.scrollToPositionWithOffset(hasStartCard() ? ayahNumber : ayahNumber - 1, 0);
    }

    /** The ayah at the top of the screen, 1 on the start card. */
    protected int getShownAyahNumber() {
        // findFirstVisibleItemPosition is -1 before layout, and Math.max then gives ayah 1.
        // Position 0 on the start card also gives 1.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        return Math.max(1, hasStartCard() ? position : position + 1);
    }

    /**
     * Installs the layout's toolbar as the action bar with the title and an up arrow, and returns
     * it so the dto can keep it.
     */
    private Toolbar loadToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return toolbar;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A note written or deleted on the notes screen shows on return
        dto.getNotesMap().clear();
        dto.getNotesMap().putAll(new NotesTextService().getNotesMap(context, dto.getSurahNumber()));
        // Stays null in a subclass whose showAyat builds no list, such as AyahViewActivity; its
        // dto map is still refreshed.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_play) {
            Intent intent = new Intent(context, AudioActivity.class);
            intent.putExtra("surahNumber", dto.getSurahNumber().intValue());
            // Polymorphic: the list's top item here, the pager's current page in AyahViewActivity.
            intent.putExtra("ayahNumber", getShownAyahNumber());
            startActivity(intent);
        } else if (id == R.id.action_share_multiple) {
            ShareUtil.shareMultipleAyat(context, dto.getSelectedSurah());
        }
        // True for every item, matched or not, so none falls through to the superclass.
        return true;
    }
}
