/*
 * Lists surahs and opens the tapped one, either in the mushaf screen or in the ayah screen that
 * the layout setting picks. The constructor fixes the fonts, the theme colour and the mode.
 * filterList swaps in a new list and redraws all rows. Binding fills the number, the English and
 * Arabic names and a type and verse-count line. The tap handler reads the surah from the current
 * list at the tapped position.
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
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;

import java.util.List;

public class SurahInfoAdapter extends RecyclerView.Adapter<SurahInfoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because filterList replaces it; the adapter keeps the caller's list itself, not a
     * copy.
     */
    private List<SurahInfo> surahInfoList;
    private final Typeface englishFont;
    private final Typeface numberFont;
    private final Typeface arabicFont;
    private final Typeface chaptersCountFont;
    /**
     * Fixed when the adapter is built; it decides for every row whether a tap opens the mushaf
     * screen or an ayah screen.
     */
    private final boolean mushafMode;
    private final int themeColor;

    public SurahInfoAdapter(Context context,
                            List<SurahInfo> surahInfoList,
                            boolean mushafMode) {
        this.context = context;
        this.surahInfoList = surahInfoList;
        this.englishFont = Settings.EnglishFont.OPENSANS.getFont(this.context);
        this.numberFont = Settings.EnglishFont.getDefaultFont().getFont(this.context);
        this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(this.context);
        // Reads the same default font again, so it matches numberFont.
        this.chaptersCountFont = Settings.EnglishFont.getDefaultFont().getFont(context);
        this.mushafMode = mushafMode;
        this.themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(this.context));
    }

    /**
     * All rows are rebound, since the new list is not compared with the old one.
     */
    public void filterList(List<SurahInfo> surahInfoList) {
        this.surahInfoList = surahInfoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.surah_info_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SurahInfo surahInfo = surahInfoList.get(position);
        holder.number.setText(surahInfo.getSurahNumber().toString());
        holder.number.setTypeface(this.numberFont);
        holder.number.setTextColor(this.themeColor);
        holder.name.setText(surahInfo.getNameEnglish());
        // For example, type "Meccan" and 7 ayahs give "Meccan - Verses: 7".
        holder.chaptersCount.setText(surahInfo.getType() + " - Verses: " + surahInfo.getAyahCount());
        holder.nameArabic.setText(surahInfo.getNameArabic());
        holder.name.setTypeface(this.englishFont);
        holder.chaptersCount.setTypeface(this.chaptersCountFont);
        holder.nameArabic.setTypeface(this.arabicFont);
    }

    @Override
    public int getItemCount() {
        return surahInfoList.size();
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
                Intent intent;
                // Mushaf mode opens the surah at ruku 1, ayah 1, and marks the request as a
                // surah-based mushaf view.
                if (mushafMode) {
                    // goto Mushaf
                    intent = new Intent(context, AyahMushafActivity.class);
                    intent.putExtra("surahNumber", surahInfoList.get(getAbsoluteAdapterPosition()).getSurahNumber().toString());
                    intent.putExtra("rukuNumber", "1");
                    intent.putExtra("ayahNumber", "1");
                    // The type is passed as the enum's string form, not the enum value.
                    intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());

                } else {
                    // Outside mushaf mode, the layout setting chooses the slider or list screen,
                    // which opens at ayah 1 of the tapped surah.
                    intent = new Intent(v.getContext(),
                            Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
                    intent.putExtra("surahNumber", surahInfoList.get(getAbsoluteAdapterPosition()).getSurahNumber().toString());
                    intent.putExtra("ayahNumber", "1");
                }
                // The activity is started from the tapped view's context, while the mushaf intent
                // above was built with the adapter's context.
                v.getContext().startActivity(intent);
            });
        }
    }
}
