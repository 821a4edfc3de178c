/*
 * Renders a surah's ayahs as cards in a RecyclerView, with all configuration taken from one
 * DataAdapterDTO. For every surah except 1 and 9, position 0 is a start card that shows a fixed
 * Arabic text with the other sections hidden. Other rows pass the ayah, its note from notesMap and
 * the row view to AyahLayoutHandler, which fills the card. A tap recomputes the ayah number from
 * the adapter position, stores it and the card on the shared DTO, and calls AyahUtil.showOptions.
 * The ayahNumber field is mutable state written by both binding and clicks.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahLayoutHandler;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahViewSettings;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.WordSettings;

import java.util.List;
import java.util.Map;

public class AyahListAdapter extends RecyclerView.Adapter<AyahListAdapter.ViewHolder> {

    private final List<Ayah> ayahList;
    /**
     * Keyed by ayah number; an ayah without a note gives null, which is passed on to
     * AyahLayoutHandler as is.
     */
    private final Map<Integer, Note> notesMap;
    private final Context context;
    private final AyahQueryDTO queryDTO;
    private final AyahViewSettings settings;
    /**
     * Kept whole because the click listener writes the chosen ayah number and card back into it
     * before calling showOptions.
     */
    private final DataAdapterDTO dataDTO;


    /**
     * Pulls every part out of the DTO once, so replacing those parts on the DTO later does not
     * reach this adapter.
     */
    public AyahListAdapter(Context context, DataAdapterDTO dto) {
        this.dataDTO = dto;
        this.context = context;
        this.ayahList = dto.getAyahList();
        this.notesMap = dto.getNotesMap();
        this.surahNumber = dto.getSurahNumber();
        this.queryDTO = dto.getQueryDTO();
        this.wordSettings = dto.getWordSettings();
        this.settings = dto.getAyahViewSettings();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.ayah_list_row, parent, false);
        // Return a new view holder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Reset text colors
        setDefaultTextviewColors(holder);

        // Colors are reset before the start-card check, so the start card also gets the settings
        // colors instead of whatever the recycled view last held.
        if (showStartCard(holder, position)) return;

        // For surahs with a start card, index 0 of ayahList is never bound, because position 0 has
        // already returned above.
        Ayah ayah = ayahList.get(position);
        // Here the ayah number comes from the Ayah object, while the click path derives it from
        // the position; this value also picks the note.
        ayahNumber = ayah.getAyahNumber();
        Note note = notesMap.get(ayahNumber);

        // A new handler is built on every bind, and it works on holder.view rather than on the
        // holder's cached fields.
        AyahLayoutHandler handler = new AyahLayoutHandler(context, ayah, note, queryDTO, settings, wordSettings, holder.view);

        handler.setValues();
    }

    /**
     * Returns true after drawing the start card, telling onBindViewHolder to stop. surahNumber is
     * compared with equals, so a null surah number would throw here.
     */
    private boolean showStartCard(ViewHolder holder, int position) {
        // end early for start card
        if (position == 0 && !surahNumber.equals(9) && !surahNumber.equals(1)) {
            // 9 is for no "bismillah" to show at all
            // 1 is for no need to show ayah text and translation separately as the first ayah contains bismillah text
            setStartCard(holder);
            return true;
        }
        return false;
    }

    /**
     * In surah 1 or 9, position 0 is ayah 1 and position 6 is ayah 7. In other surahs, position 6
     * is ayah 6 and position 0 is the start card.
     */
    private void initAyahNumber(ViewHolder holder) {
        // surahs 9 and 1 have no start card, so the index is offset by one
        if (surahNumber.equals(9) || surahNumber.equals(1)) {
            ayahNumber = holder.getAbsoluteAdapterPosition() + 1;
        } else {
            ayahNumber = holder.getAbsoluteAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return ayahList.size();
    }

    /**
     * Not static, because the click listener reads the adapter's surahNumber, ayahNumber and
     * dataDTO.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView ayahTextView;
        final TextView translationTextView;
        final TextView wordsTextView;
        final TextView tafseerTextView;
        final TextView rukuInfoTextView;
        final TextView notesTextView;
        final CardView ayahCard;
        final TextView ayahNumberTextView;
        final View tafseerSeparatorView;
        final View notesSeparatorView;
        final View wordsSeparatorView;
        final View translationSeparatorView;
        final View view;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ayahCard = itemView.findViewById(R.id.ayah_card);
            ayahTextView = itemView.findViewById(R.id.ayah_text);
            translationTextView = itemView.findViewById(R.id.ayah_translation);
            wordsTextView = itemView.findViewById(R.id.ayah_words);
            tafseerTextView = itemView.findViewById(R.id.ayah_tafseer);
            notesTextView = itemView.findViewById(R.id.ayah_notes);
            tafseerSeparatorView = itemView.findViewById(R.id.tafseer_separator);
            notesSeparatorView = itemView.findViewById(R.id.ayah_notes_separator);
            wordsSeparatorView = itemView.findViewById(R.id.ayah_words_separator);
            translationSeparatorView = itemView.findViewById(R.id.ayah_translation_separator);
            ayahNumberTextView = itemView.findViewById(R.id.ayah_number);
            rukuInfoTextView = itemView.findViewById(R.id.ruku_text);

            // Set once per holder; the position is read on each tap, so the listener stays correct
            // after the holder is rebound to another row.
            itemView.setOnClickListener(v -> {
                initAyahNumber(this);
                // the start card at position 0 has no options
                if (getAbsoluteAdapterPosition() != 0
                        || surahNumber.equals(9) || surahNumber.equals(1)) {
                    // A tap at position 3 in surah 2 stores ayah 3; the number and this card stay
                    // on the shared DTO until the next tap overwrites them.
                    dataDTO.setAyahNumber(ayahNumber);
                    dataDTO.setCardView(ayahCard);
                    AyahUtil.showOptions(dataDTO);
                }
            });
        }
    }

    /**
     * Uses wordSettings' Arabic font and size for the fixed text, and hides the ayah number,
     * translation, tafseer, notes, words and ruku views.
     */
    @SuppressLint("SetTextI18n")
    private void setStartCard(ViewHolder holder) {
        holder.ayahTextView.setText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
        holder.ayahTextView.setTypeface(wordSettings.getArabicFont());
        holder.ayahTextView.setTextSize(wordSettings.getArabicFontSize());
        holder.ayahNumberTextView.setVisibility(View.GONE);

        hideTranslationAndTafseer(holder);
        holder.notesTextView.setVisibility(View.GONE);
        holder.notesSeparatorView.setVisibility(View.GONE);
        holder.wordsTextView.setVisibility(View.GONE);
        holder.wordsSeparatorView.setVisibility(View.GONE);
        holder.rukuInfoTextView.setVisibility(View.GONE);
    }

    /**
     * Besides translation and tafseer, this also hides the notes separator and the words view with
     * its separator.
     */
    private void hideTranslationAndTafseer(ViewHolder holder) {
        holder.translationTextView.setVisibility(View.GONE);
        holder.translationSeparatorView.setVisibility(View.GONE);
        holder.tafseerTextView.setVisibility(View.GONE);
        holder.tafseerSeparatorView.setVisibility(View.GONE);
        holder.notesSeparatorView.setVisibility(View.GONE);
        holder.wordsTextView.setVisibility(View.GONE);
        holder.wordsSeparatorView.setVisibility(View.GONE);
    }

    /**
     * Written by onBindViewHolder and, via initAyahNumber, by the click listener. It holds
     * whichever of these ran last, so it is meaningful only right after one of them writes it.
     */
    private Integer ayahNumber;
    private final WordSettings wordSettings;
    /**
     * Decides whether position 0 is a start card (any surah but 1 and 9); read by binding,
     * position mapping and clicks.
     */
    private final Integer surahNumber;

    /**
     * Called at the top of every bind, so the three main text colors always start from
     * AyahViewSettings.
     */
    private void setDefaultTextviewColors(ViewHolder holder) {
        holder.ayahTextView.setTextColor(settings.getArabicTextColor());
        holder.translationTextView.setTextColor(settings.getTranslationTextColor());
        holder.tafseerTextView.setTextColor(settings.getTafseerTextColor());
    }
}
