/*
 * Fills one ayah card's views from an Ayah, its note and the view settings, in a single setValues
 * call after construction. Each English part goes through setEnglishText, which sets visibility
 * from the text and returns the view only when it is shown. The TextUtil and AyahUtil formatting
 * helpers therefore run only for parts that have content. Word-by-word text is fetched only when
 * that setting is on. The ruku line is always filled, and the setting decides whether it is
 * visible.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.WordSettings;

/**
 * Fills one ayah's views (layout ayah_list_row): Arabic, number, translation, word by word,
 * tafseer, note and ruku line; a part with no text is hidden with its separator.
 */
public class AyahLayoutHandler {
    private final Context context;
    private final Ayah ayah;
    private final Note note;
    /**
     * Passed to the translation and tafseer helpers.
     */
    private final AyahQueryDTO queryDTO;
    private final AyahViewSettings settings;
    private final WordSettings wordSettings;
    /**
     * The card's root view; every child is looked up in it by id.
     */
    private final View view;

    public AyahLayoutHandler(Context context, Ayah ayah, Note note, AyahQueryDTO queryDTO,
                             AyahViewSettings settings, WordSettings wordSettings, View view) {
        this.context = context;
        this.ayah = ayah;
        this.note = note;
        this.queryDTO = queryDTO;
        this.settings = settings;
        this.wordSettings = wordSettings;
        this.view = view;
    }

    public void setValues() {
        TextView ayahText = view.findViewById(R.id.ayah_text);
        TextUtil.setArabicText(context, ayahText, ayah.getAyahText(context));
        ayahText.setTypeface(settings.getArabicFont());
        ayahText.setTextSize(settings.getArabicFontSize());
        // The Muhammadi font gets a fixed spacing of 1.3, Qalam gets the shared constant, and any
        // other font keeps the spacing from the layout.
        if (settings.isMuhammadiFontSelected()) {
            ayahText.setLineSpacing(1.3f, 1.3f);
        } else if (settings.isQalamFontSelected()) {
            ayahText.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        }

        TextView ayahNumber = view.findViewById(R.id.ayah_number);
        ayahNumber.setVisibility(View.VISIBLE);
        // Ayah 5 shows as "(5)", coloured like the Arabic text.
        ayahNumber.setText("(" + ayah.getAyahNumber() + ")");
        ayahNumber.setTextColor(settings.getArabicTextColor());

        // The translation is passed again to setTranslation, which formats it with queryDTO.
        TextView translation = setEnglishText(R.id.ayah_translation, R.id.ayah_translation_separator, ayah.getTranslation());
        if (translation != null) {
            TextUtil.setTranslation(context, queryDTO, ayah.getTranslation(), translation);
        }

        // When the setting is off, the string is empty, so the service is not queried and
        // setEnglishText hides the part.
        String words = settings.isShowWordByWord()
                ? new AyahTextService().getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber()) : "";
        TextView wordsText = setEnglishText(R.id.ayah_words, R.id.ayah_words_separator, words);
        if (wordsText != null) {
            // wordSettings gets the shown view and its text before showWordByWordTranslation uses
            // it.
            wordSettings.setVariables(wordsText, words);
            AyahUtil.showWordByWordTranslation(wordSettings);
        }

        TextView tafseer = setEnglishText(R.id.ayah_tafseer, R.id.tafseer_separator, ayah.getTafseer());
        if (tafseer != null) {
            TextUtil.setTafseer(context, queryDTO, ayah.getTafseer(), tafseer);
        }

        // The user's text is escaped, so that what looks like markup in it shows as typed.
        String noteText = note == null ? ""
                : "<b>" + TextUtils.htmlEncode(note.getHeading()) + "</b>\n" + TextUtils.htmlEncode(note.getText());
        // With no note the string is empty and the note part is hidden.
        TextView notes = setEnglishText(R.id.ayah_notes, R.id.ayah_notes_separator, noteText);
        if (notes != null) {
            TextUtil.setHtmlText(notes, noteText);
        }

        TextView rukuInfo = view.findViewById(R.id.ruku_text);
        // The line's text, font and style are set even when it is hidden.
        rukuInfo.setVisibility(settings.isShowRukuInfo() ? View.VISIBLE : View.GONE);
        rukuInfo.setText(ayah.getAyahInfo());
        rukuInfo.setTypeface(settings.getRukuInfoFont());
        // The last-ayah-of-ruku flag and the translation size go to the style helper.
        AyahUtil.setRukuInfoStyle(context, rukuInfo, settings.getTranslationFontSize(), ayah.isLastAyahOfRuku());
    }

    /**
     * Shows the text view and its separator with the English font, or hides both when there is no
     * text; returns the view when shown.
     */
    private TextView setEnglishText(int textId, int separatorId, String text) {
        TextView textView = view.findViewById(textId);
        boolean shown = !TextUtil.isEmpty(text);
        textView.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The separator is shown or hidden together with its text.
        view.findViewById(separatorId).setVisibility(shown ? View.VISIBLE : View.GONE);
        if (!shown) {
            return null;
        }
        // Every English part uses the translation font and size from the settings.
        textView.setTypeface(settings.getTranslationFont());
        textView.setTextSize(settings.getTranslationFontSize());
        return textView;
    }
}
