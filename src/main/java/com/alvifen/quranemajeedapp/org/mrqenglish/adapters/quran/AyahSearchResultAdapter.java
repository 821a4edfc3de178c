/*
 * Shows search hits for ayahs as list rows and opens the tapped ayah. The constructor reads fonts,
 * sizes and the heading colour once. onBindViewHolder writes the surah/ayah heading and then
 * passes the row to one of three renderers, chosen by the query's search source. Each renderer
 * highlights the query terms in the text through TextUtil: translation hits show whole, tafseer
 * hits show a short window around the match, and Quran hits also show the Arabic text. A tap sends
 * the surah number, the ayah number and the same query DTO to the slider or list ayah screen.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import java.util.List;

public class AyahSearchResultAdapter extends RecyclerView.Adapter<AyahSearchResultAdapter.ViewHolder> {

    /**
     * Rows follow this list's order, and both binding and the tap handler index into it by adapter
     * position.
     */
    private final List<AyahSearchDTO> results;
    private final Context context;
    private final Typeface arabicFont;
    private final Typeface translationFont;
    private final int arabicFontSize;
    private final int translationFontSize;
    /**
     * Holds the search source, the query and the match mode for every row, and is passed on with a
     * tap so the opened screen gets the same query.
     */
    private final AyahQueryDTO queryDTO;
    private final int numberColor;

    /**
     * Settings are read only here, so a font, size or colour change made later does not reach an
     * adapter that already exists.
     */
    public AyahSearchResultAdapter(Context context, List<AyahSearchDTO> results, AyahQueryDTO queryDTO) {
        this.context = context;
        this.results = results;
        this.queryDTO = queryDTO;
        this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(context);
        this.translationFont = Settings.EnglishFont.getSelectedFont(this.context);
        this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(this.context);
        this.translationFontSize = PreferenceUtil.getEnglishTextFontSize(this.context);
        this.numberColor = AyahUtil.getSearchItemListHeadingColor(this.context);
    }

    @Override
    public AyahSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ayah_search_result_row, parent, false);
        return new AyahSearchResultAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AyahSearchResultAdapter.ViewHolder holder, int position) {
        AyahSearchDTO searchDTO = results.get(position);

        String textTranslated = searchDTO.getText();
        String surahName = searchDTO.getSurahName();
        Integer surahNumber = searchDTO.getSurahNumber();
        Integer ayahNumber = searchDTO.getAyahNumber();

        // For example, name "Al-Fatiha", surah 1 and ayah 5 give "Surah Al-Fatiha 1 : Ayah No. 5".
        String surahAyahNumberMarkup = String.format("%s %s %d : %s %d", "Surah", surahName, surahNumber, "Ayah No.", ayahNumber);

        holder.surahAyahNumber.setText(surahAyahNumberMarkup);
        holder.surahAyahNumber.setTypeface(this.translationFont);
        holder.surahAyahNumber.setTextColor(this.numberColor);
        holder.surahAyahNumber.setTextSize(translationFontSize);
        // Tags the text view with "surah:ayah", for example "2:255" for surah 2, ayah 255.
        holder.text.setTag(searchDTO.getSurahNumber() + ":" + searchDTO.getAyahNumber());

        // The source is lowercased, so "Quran" and "quran" both reach the Quran renderer.
        switch (this.queryDTO.getSearchSource().toLowerCase()) {
            case "translation":
                showTranslationSearchResults(holder, textTranslated);
                break;
            case "quran":
                showQuranSearchResults(holder, textTranslated, searchDTO.getTextWithAraab());
                break;
            case "tafseer":
                showTafseerSearchResults(holder, textTranslated);
                break;
            default:
                // do nothing
                break;
        }
    }

    private void showTranslationSearchResults(ViewHolder holder, String textTranslated) {
        // highlight the query terms

        String query = queryDTO.getSearchQuery();
        String searchMatch = queryDTO.getSearchMatch();
        // A query with "&" or "+" goes to the AND/OR highlighter; a query without either goes to
        // the single-query highlighter.
        String highlightText = (query.contains("&") || query.contains("+")) ?
                TextUtil.highlightSearchQueryWithAndOrCondition(context, textTranslated, query, searchMatch) :
                TextUtil.highlightSearchQuery(context, textTranslated, query, searchMatch);
        // Formatting is applied to the already highlighted markup, before it is set as HTML.
        highlightText = TextUtil.getFormattedText(highlightText);
        TextUtil.setHtmlText(holder.text, highlightText);

        holder.text.setTypeface(translationFont);
        holder.text.setTextSize(translationFontSize);
        holder.text.setLineSpacing(1.2f, 1.2f);

        // Translation rows show one text, so the Arabic view and separator are hidden; a recycled
        // holder may still carry the separator that the Quran path made visible.
        holder.textWithAraab.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
    }

    private void showTafseerSearchResults(ViewHolder holder, String textTranslated) {
        try {
            String query = queryDTO.getSearchQuery();
            String searchMatch = queryDTO.getSearchMatch();
            // Tafseer text is long, so each branch cuts a window of at most 200 characters,
            // starting up to 100 characters before the first match.
            if (query.contains("&")) {
                // get the first term
                String firstTerm = query.split("&")[0];
                // The term is trimmed and padded with spaces, so only a whole-word hit counts. A
                // miss gives -1, and max() then starts the window at 0. For example, a hit at 350
                // gives a window from 250 to 449.
                int indexOfFoundText = textTranslated.indexOf(" " + firstTerm.trim() + " ");
                int startIndex = Math.max(0, (indexOfFoundText - 100));

                String tempHighlight = textTranslated.substring(startIndex);
                // Text shorter than 200 characters after the start is kept whole rather than
                // throwing.
                tempHighlight = tempHighlight.substring(0, Math.min(tempHighlight.length(), 200));
                String highlightText = TextUtil.highlightSearchQueryWithAndOrCondition(context, tempHighlight, query, searchMatch);
                highlightText = "..." + TextUtil.getFormattedText(highlightText) + "...";
                TextUtil.setHtmlText(holder.text, highlightText);
            } else if (query.contains("+")) {
                // The "+" is escaped because split takes a regex.
                String[] queryArray = query.split("\\+");

                String foundTerm = "";
                // use the first term that occurs in the text
                for (String w : queryArray) {
                    if (textTranslated.contains(w.trim())) {
                        foundTerm = w.trim();
                        break;
                    }
                }
                // If no term occurs, foundTerm stays "", indexOf("") returns 0, and the window
                // starts at the beginning.
                int indexOfFoundText = textTranslated.indexOf(foundTerm);

                int startIndex = Math.max(0, (indexOfFoundText - 100));

                String tempHighlight = textTranslated.substring(startIndex);
                tempHighlight = tempHighlight.substring(0, Math.min(tempHighlight.length(), 200));

                String highlightText = TextUtil.highlightSearchQueryWithAndOrCondition(context, tempHighlight, query, searchMatch);
                highlightText = "..." + TextUtil.getFormattedText(highlightText) + "...";
                TextUtil.setHtmlText(holder.text, highlightText);
            } else {
                // indexOf is case-sensitive, so a match that differs only in case gives -1 and a
                // window from 0.
                int indexOfFoundText = textTranslated.indexOf(query);

                int startIndex = Math.max(0, (indexOfFoundText - 100));

                String tempHighlight = textTranslated.substring(startIndex);
                // Here the ellipses are added before highlighting, while the two branches above
                // add them after.
                tempHighlight = "..." + tempHighlight.substring(0, Math.min(tempHighlight.length(), 200)) + "...";

                tempHighlight = TextUtil.highlightSearchQuery(context, tempHighlight, query.trim(), searchMatch);
                tempHighlight = TextUtil.getFormattedText(tempHighlight);
                TextUtil.setHtmlText(holder.text, tempHighlight);
            }
        } catch (Exception ex) {
            // Any exception while cutting or highlighting the excerpt leaves the row blank; the
            // styling below still runs.
            holder.text.setText("");
        }

        holder.text.setTypeface(translationFont);
        holder.text.setTextSize(translationFontSize);
        holder.textWithAraab.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);

        holder.text.setLineSpacing(1.2f, 1.2f);
    }

    private void showQuranSearchResults(ViewHolder holder, String textTranslated, String textQuran) {
        // highlight the query terms
        String query = queryDTO.getSearchQuery();
        String searchMatch = queryDTO.getSearchMatch();
        // The AND/OR or single-query highlighter is chosen the same way as for translation hits.
        String highlightText = (query.contains("&") || query.contains("+")) ?
                TextUtil.highlightSearchQueryWithAndOrCondition(context, textTranslated, query, searchMatch) :
                TextUtil.highlightSearchQuery(context, textTranslated, query, searchMatch);

        // Unlike the other renderers, this markup is set without getFormattedText.
        TextUtil.setHtmlText(holder.text, highlightText);

        // The Arabic text with diacritics goes through the same ALQALAM font entry that supplied
        // arabicFont.
        textQuran = Settings.ArabicFont.ALQALAM.formatAyah(textQuran, false, false);

        TextUtil.setHtmlText(holder.textWithAraab, textQuran);

        holder.text.setTypeface(arabicFont);
        // Both views take the Arabic font at reduced sizes; a preference of 28 gives 24 here and
        // 26 for the diacritic text below.
        holder.text.setTextSize(arabicFontSize - 4);
        holder.text.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        holder.textWithAraab.setTypeface(arabicFont);
        holder.textWithAraab.setTextSize(arabicFontSize - 2);
        holder.textWithAraab.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        // The separator is shown because this path fills both text views.
        holder.separator.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView textWithAraab;
        final TextView surahAyahNumber;
        final View separator;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            textWithAraab = itemView.findViewById(R.id.textWithAraab);
            surahAyahNumber = itemView.findViewById(R.id.surahAyahNumber);
            separator = itemView.findViewById(R.id.text_araab_separator);
            // The listener reads the position at tap time, so rows that shift after binding still
            // open the right ayah.
            itemView.setOnClickListener(v -> {
                try {
                    final Context context = v.getContext();
                    // With no position, get(-1) throws; the catch below swallows it, and so does
                    // any failure in starting the activity.
                    AyahSearchDTO searchDTO = results.get(getAbsoluteAdapterPosition());
                    Intent intent = new Intent(context,
                            Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
                    intent.putExtra("surahNumber", searchDTO.getSurahNumber().toString());
                    intent.putExtra("ayahNumber", searchDTO.getAyahNumber().toString());
                    intent.putExtra("queryDTO", queryDTO);
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            });
        }
    }
}
