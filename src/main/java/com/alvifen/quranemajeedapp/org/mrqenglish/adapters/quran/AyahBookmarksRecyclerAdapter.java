/*
 * Shows ayah bookmarks in a RecyclerView using each bookmark's preformatted text, in the English
 * font and size captured at construction. filterList swaps the backing list and redraws, so a
 * search can narrow the shown bookmarks without a new adapter. Both row views are tagged
 * "surah:ayah" to identify the bookmark.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran;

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
import com.alvifen.quranemajeedapp.org.mrqenglish.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

import java.util.List;

public class AyahBookmarksRecyclerAdapter extends RecyclerView.Adapter<AyahBookmarksRecyclerAdapter.ViewHolder> {
    /**
     * Not final because filterList replaces it; getItemCount and onBindViewHolder always read
     * whichever list was set last.
     */
    private List<AyahBookmark> bookmarks;
    private final Typeface font;
    private final int fontSize;

    public AyahBookmarksRecyclerAdapter(Context context, List<AyahBookmark> bookmarks) {
        this.bookmarks = bookmarks;
        this.font = Settings.EnglishFont.getSelectedFont(context);
        this.fontSize = PreferenceUtil.getEnglishTextFontSize(context);
    }

    /**
     * Keeps the given list by reference. notifyDataSetChanged rebinds every visible row, because
     * no per-item change is reported.
     */
    public void filterList(List<AyahBookmark> filteredList) {
        bookmarks = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AyahBookmark bookmark = bookmarks.get(position);
        Integer ayahNumber = bookmark.getAyahNumber();
        Integer surahNumber = bookmark.getSurahNumber();
        String formattedText = bookmark.getFormattedText();
        holder.name.setText(formattedText);
        holder.name.setTypeface(font);
        holder.name.setTextSize(fontSize);
        // The same key, e.g. "36:1", goes on the delete icon and the label, so a tap on either
        // maps to one bookmark.
        holder.image.setTag(surahNumber + ":" + ayahNumber);
        holder.name.setTag(surahNumber + ":" + ayahNumber);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bookmark_name);
            image = itemView.findViewById(R.id.delete_bookmark);
        }
    }
}
