/*
 * Lists the heading of every stored note from NotesTextService, reusing the shared list layout
 * with its search field hidden. showNotes reads the notes, installs a new adapter and sets the
 * empty message from that same list. It runs at creation, on every return to the screen and after
 * each delete. openNote and deleteNote receive the tapped view and parse its tag into surah and
 * ayah numbers.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.notes.NoteHeadingsRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.MenuUtil;

import java.util.List;

/**
 * The headings of all notes; a tap opens a note (openNote), the delete icon deletes it (deleteNote).
 */
public class NotesListActivity extends AppCompatActivity {
    private final Context context = this;
    private final NotesTextService notesTextService = new NotesTextService();
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_main);

        setSupportActionBar(findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_menu_notes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The shared layout has a search field, but this screen has no filter, so the field is
        // hidden.
        findViewById(R.id.search_field).setVisibility(View.GONE);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText(R.string.no_notes);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        showNotes();
    }

    private void showNotes() {
        List<Note> notes = notesTextService.getNotes(context);
        // Installs a new adapter on each reload rather than updating the old one.
        recyclerView.setAdapter(new NoteHeadingsRecyclerAdapter(context, notes, false));
        // The empty message follows the list just read.
        emptyText.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A note edited or deleted on the notes screen shows on return
        showNotes();
    }

    /** The row's tag is "surah:ayah". */
    public void openNote(View view) {
        // Splits on ":", so the tag "2:255" opens the note screen for surah 2, ayah 255.
        String[] position = view.getTag().toString().split(":");
        MenuUtil.goToNotesActivity(context, Integer.valueOf(position[0]), Integer.valueOf(position[1]));
    }

    public void deleteNote(View view) {
        String[] position = view.getTag().toString().split(":");
        // Deletes with no confirmation, then reloads so the row and the empty message update.
        notesTextService.deleteNote(context, Integer.valueOf(position[0]), Integer.valueOf(position[1]));
        showNotes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow closes the screen; every item returns true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
