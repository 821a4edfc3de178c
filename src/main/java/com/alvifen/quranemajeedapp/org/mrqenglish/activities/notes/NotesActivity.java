/*
 * Edit screen for the note of one ayah, keyed by the surah and ayah numbers from the intent.
 * onCreate loads any existing note from NotesTextService into a heading field and a text field.
 * The menu either saves the trimmed fields or deletes the note through the same service, then
 * closes the screen. The numbers read in onCreate stay in fields so that save and delete reach the
 * same note.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;

/**
 * Writes, edits or deletes the note of one ayah (int extras "surahNumber", "ayahNumber").
 */
public class NotesActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * One service instance handles the load, the save and the delete.
     */
    private final NotesTextService notesTextService = new NotesTextService();
    private int surahNumber;
    private int ayahNumber;
    private EditText headingField;
    private EditText textField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_notes);
        // If an extra is missing, the position falls back to surah 1, ayah 1.
        surahNumber = getIntent().getIntExtra("surahNumber", 1);
        ayahNumber = getIntent().getIntExtra("ayahNumber", 1);

        setSupportActionBar(findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title uses the English name of the surah looked up by number.
            String surahName = new AyahTextService().getSurahInfoBySurah(context, surahNumber).getNameEnglish();
            actionBar.setTitle("Surah " + surahName + " Ayah No. " + ayahNumber);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Null when no note is stored for this ayah; both fields then get null as their starting
        // text.
        Note note = notesTextService.getNote(context, surahNumber, ayahNumber);
        headingField = findViewById(R.id.note_heading);
        textField = findViewById(R.id.note_text);
        AyahUtil.initializeEditText(context, headingField, note == null ? null : note.getHeading());
        AyahUtil.initializeEditText(context, textField, note == null ? null : note.getText());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save_note) {
            saveNote();
        } else if (id == R.id.action_delete_note) {
            // Deletes with no confirmation, then closes the screen.
            notesTextService.deleteNote(context, surahNumber, ayahNumber);
            Toast.makeText(context, "Note deleted", Toast.LENGTH_SHORT).show();
            finish();
        }
        return true;
    }

    /** A note with neither heading nor text is refused. */
    private void saveNote() {
        String heading = headingField.getText().toString().trim();
        String text = textField.getText().toString().trim();
        // Both parts are trimmed first. A heading of only spaces with empty text is refused, while
        // the heading "Patience" with empty text is saved with an empty text.
        if (heading.isEmpty() && text.isEmpty()) {
            Toast.makeText(context, "Please write a heading or a note", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stores the trimmed values, and the screen closes only after a successful save.
        notesTextService.saveNote(context, surahNumber, ayahNumber, heading, text);
        Toast.makeText(context, "Note saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}
