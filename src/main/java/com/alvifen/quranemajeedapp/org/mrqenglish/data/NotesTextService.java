/*
 * Reads and writes notes through the shared database that QuranDatabase.get returns. Every read
 * goes through query, which appends a WHERE clause to a fixed select joined with surahs, binds its
 * arguments as strings and orders rows by surah, then ayah. getNote, getNotes and getNotesMap
 * differ only in the filter they pass. Writes and deletes go straight to the notes table, keyed by
 * surah and ayah.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's notes, one per ayah, in the notes table of the app's database.
 */
public class NotesTextService {
    /**
     * Column order here must match the indexes query reads: 0 surah, 1 surah's English name, 2
     * ayah, 3 heading, 4 note text. The inner join leaves out any note whose surah has no row in
     * surahs.
     */
    private static final String SELECT = "SELECT n.surah, s.name_english, n.ayah, n.heading, n.note"
            + " FROM notes n JOIN surahs s ON s.number = n.surah";

    private List<Note> query(Context context, String where, String... args) {
        List<Note> notes = new ArrayList<>();
        // where must be empty or start with a space; try-with-resources closes the cursor when the
        // block ends, even on an exception.
        try (Cursor cursor = QuranDatabase.get(context).rawQuery(SELECT + where + " ORDER BY n.surah, n.ayah", args)) {
            while (cursor.moveToNext()) {
                notes.add(new Note(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return notes;
    }

    /** The ayah's note, or null when it has none. */
    public Note getNote(Context context, Integer surahNumber, Integer ayahNumber) {
        List<Note> notes = query(context, " WHERE n.surah = ? AND n.ayah = ?",
                String.valueOf(surahNumber), String.valueOf(ayahNumber));
        return notes.isEmpty() ? null : notes.get(0);
    }

    public List<Note> getNotes(Context context) {
        return query(context, "");
    }

    /** The notes of a surah by ayah number. */
    public Map<Integer, Note> getNotesMap(Context context, Integer surahNumber) {
        Map<Integer, Note> notes = new HashMap<>();
        // When two rows share an ayah, the last one read replaces the earlier entry; a surah with
        // no notes gives an empty map.
        for (Note note : query(context, " WHERE n.surah = ?", String.valueOf(surahNumber))) {
            notes.put(note.getAyahNumber(), note);
        }
        return notes;
    }

    /** Writes the ayah's note, replacing the one it had. */
    public void saveNote(Context context, Integer surahNumber, Integer ayahNumber, String heading, String text) {
        ContentValues values = new ContentValues();
        values.put("surah", surahNumber);
        values.put("ayah", ayahNumber);
        values.put("heading", heading);
        values.put("note", text);
        QuranDatabase.get(context).insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteNote(Context context, Integer surahNumber, Integer ayahNumber) {
        // Deleting an ayah that has no note changes no rows and raises no error.
        QuranDatabase.get(context).delete("notes", "surah = ? AND ayah = ?",
                new String[]{String.valueOf(surahNumber), String.valueOf(ayahNumber)});
    }
}
