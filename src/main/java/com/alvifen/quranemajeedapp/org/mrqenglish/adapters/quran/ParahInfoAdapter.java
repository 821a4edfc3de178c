/*
 * Lists parahs as rows built from the surah row layout, and opens the tapped parah in the mushaf
 * screen. The constructor fixes the fonts and the theme colour. filterList replaces the backing
 * list and redraws every row. Both binding and the tap handler index into whatever list is
 * current.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;

import java.util.List;

public class ParahInfoAdapter extends RecyclerView.Adapter<ParahInfoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because filterList swaps it; the adapter keeps the caller's list itself rather
     * than a copy.
     */
    private List<ParahInfo> parahInfoList;
    private final Typeface englishFont;
    private final Typeface numberFont;
    private final Typeface arabicFont;
    /**
     * Shares numberFont, so the verse count and the parah number use the same default typeface.
     */
    private final Typeface chaptersCountFont;
    private final int themeColor;

    public ParahInfoAdapter(Context context,
                              List<ParahInfo> parahInfoList) {
        this.context = context;
        this.parahInfoList = parahInfoList;
        this.englishFont = Settings.EnglishFont.OPENSANS.getFont(this.context);
        this.numberFont = Settings.EnglishFont.getDefaultFont().getFont(this.context);
        this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(this.context);
        this.chaptersCountFont = this.numberFont;
        // getThemeColorResource returns a resource id, which ContextCompat turns into the colour
        // int that setTextColor expects.
        this.themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(this.context));
    }

    /**
     * notifyDataSetChanged rebinds all rows, because the old and new lists are not compared.
     */
    public void filterList(List<ParahInfo> parahInfoList) {
        this.parahInfoList = parahInfoList;
        notifyDataSetChanged();
    }

    @Override
    public ParahInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.surah_info_row, parent, false);
        return new ParahInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParahInfoAdapter.ViewHolder holder, int position) {
        ParahInfo parahInfo = parahInfoList.get(position);
        holder.number.setText(parahInfo.getParahNumber().toString());
        holder.number.setTypeface(this.numberFont);
        holder.number.setTextColor(this.themeColor);
        holder.name.setText(parahInfo.getNameEnglish());
        // The shared layout's chapter-count view shows the verse count here, for example "Verses:
        // 148".
        holder.chaptersCount.setText("Verses: " + parahInfo.getAyahCount());
        holder.nameArabic.setText(parahInfo.getParahName());
        holder.name.setTypeface(this.englishFont);
        holder.chaptersCount.setTypeface(this.chaptersCountFont);
        holder.nameArabic.setTypeface(this.arabicFont);
        // The size is set on every bind because this adapter uses the surah row layout, whose
        // Arabic size it overrides.
        holder.nameArabic.setTextSize(24);
    }

    @Override
    public int getItemCount() {
        return parahInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView chaptersCount;
        final TextView nameArabic;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            name = itemView.findViewById(R.id.name);
            chaptersCount = itemView.findViewById(R.id.chapters_count);
            nameArabic = itemView.findViewById(R.id.name_arabic);
            itemView.setOnClickListener(v -> {
                // A tap between a filter and the next layout has no position yet.
                if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                // open the parah in mushaf view
                Intent intent = new Intent(context, ParahMushafActivity.class);
                // The parah number goes as a string extra, for example "30", read from the list
                // current at tap time.
                intent.putExtra("parahNumber", parahInfoList.get(getAbsoluteAdapterPosition()).getParahNumber().toString());
                v.getContext().startActivity(intent);
            });
        }
    }
}
