/*
 * Shows mushaf bookmarks in a RecyclerView, one bookmark_row per entry. The constructor reads the
 * English font and Arabic text size once, so later binds reuse those values even if the
 * preferences change. onBindViewHolder builds each row label from the list position and the
 * bookmark's surah number. It also tags both the label and the delete icon with a "surah:ruku"
 * string, so whatever reads the tags can tell which bookmark a view belongs to.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.mushaf;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

import java.util.List;

public class MushafBookmarksRecyclerAdapter extends RecyclerView.Adapter<MushafBookmarksRecyclerAdapter.ViewHolder> {
    private final List<MushafBookmark> bookmarks;
    private final Typeface font;
    private final int arabicFontSize;
    /**
     * Only changes the label word: when true, the value from getSurahNumber is shown as a parah
     * number.
     */
    private final boolean parahMushaf;

    public MushafBookmarksRecyclerAdapter(Context context, List<MushafBookmark> bookmarks, boolean parahMushaf) {
        this.bookmarks = bookmarks;
        this.font = Settings.EnglishFont.getSelectedFont(context);
        this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        this.parahMushaf = parahMushaf;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.bookmark_row, parent, false);
        // Return a new view holder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MushafBookmark bookmark = bookmarks.get(position);
        // The number shown comes from the list position, not from any stored id, so the third row
        // reads "Bookmark No. 3" and numbers shift when the list order changes.
        String bookmarkNumber = "Bookmark No. " + (position + 1);
        // With parahMushaf set and a surah number of 5, row 0 reads "Bookmark No. 1 Parah No. 5";
        // unset, it reads "Bookmark No. 1 Surah No. 5".
        String text = bookmarkNumber + (parahMushaf ?  " Parah No. " : " Surah No. ") + bookmark.getSurahNumber();
        holder.name.setText(text);
        holder.name.setTypeface(font);
        // Text size is 8 below the Arabic size preference, so a preference of 26 gives 18; no
        // lower bound is applied here.
        holder.name.setTextSize(arabicFontSize - 8);
        // Both views carry the same key, e.g. "2:4", so a tap on the label or on the delete icon
        // yields the same bookmark.
        holder.image.setTag(bookmark.getSurahNumber() + ":" + bookmark.getRukuNumber());
        holder.name.setTag(bookmark.getSurahNumber() + ":" + bookmark.getRukuNumber());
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
