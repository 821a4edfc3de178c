/*
 * Lists notes in a RecyclerView, one note_heading_row per note. The font and text size are read
 * from preferences once, in the constructor. onBindViewHolder composes each heading, with or
 * without a surah prefix. It tags both the text and the delete icon with a "surah:ayah" string
 * that identifies the note to whatever reads the tags.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.notes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

import java.util.List;

/**
 * Lists note headings in the selected English font and English text size.
 */
public class NoteHeadingsRecyclerAdapter extends RecyclerView.Adapter<NoteHeadingsRecyclerAdapter.ViewHolder> {

    private final List<Note> notesList;
    private final Typeface englishFont;
    private final int englishFontSize;
    /**
     * When true, the surah prefix is dropped and the heading follows the ayah number after ": " on
     * the same line, instead of after a line break.
     */
    private final boolean hideSurahNumber;

    public NoteHeadingsRecyclerAdapter(Context context, List<Note> notesList, boolean hideSurahNumber) {
        this.notesList = notesList;
        this.hideSurahNumber = hideSurahNumber;
        this.englishFont = Settings.EnglishFont.getSelectedFont(context);
        this.englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.note_heading_row, parent, false);
        // Return a new view holder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Note note = notesList.get(position);
        // Shown, a surah named Baqarah with number 2, ayah 255 and heading Light gives "Surah
        // Baqarah 2 Ayah No. 255\nLight"; hidden, it gives " Ayah No. 255: Light".
        String surahName = hideSurahNumber ? "" : "Surah " + note.getSurahName() + " " + note.getSurahNumber();
        String heading = surahName + " Ayah No. " + note.getAyahNumber() + (hideSurahNumber ? ": " : "\n") + note.getHeading();
        // trim removes the leading space left by an empty surah prefix, so hidden rows begin with
        // "Ayah No.".
        holder.name.setText(heading.trim());
        holder.name.setTypeface(englishFont);
        holder.name.setTextSize(englishFontSize);
        // The label and the delete icon get the same key, e.g. "2:255", so either view identifies
        // the note.
        holder.name.setTag(note.getSurahNumber() + ":" + note.getAyahNumber());
        holder.image.setTag(note.getSurahNumber() + ":" + note.getAyahNumber());
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.delete_note);
        }
    }
}
