/*
 * One page showing a single ayah. newInstance stores the ayah and the shared DataAdapterDTO in
 * fields. onCreateView colours the card's text views and lets AyahLayoutHandler fill them, using
 * the ayah's note from the DTO's notes map. A tap writes this ayah's number and card into the
 * shared DTO, and then AyahUtil.showOptions reads them.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;

/**
 * One page of AyahViewActivity: an ayah in the ayah_list_row layout; a tap opens its options.
 */
public class AyahFragment extends Fragment {
    /**
     * Set only by newInstance; onCreateView needs both fields to be non-null.
     */
    private Ayah ayah;
    private DataAdapterDTO dto;

    public static AyahFragment newInstance(Ayah ayah, DataAdapterDTO dto) {
        AyahFragment fragment = new AyahFragment();
        fragment.ayah = ayah;
        fragment.dto = dto;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ayah, container, false);
        CardView card = view.findViewById(R.id.ayah_card);
        // Colours are set before the handler fills the text views.
        AyahViewSettings settings = dto.getAyahViewSettings();
        ((TextView) card.findViewById(R.id.ayah_text)).setTextColor(settings.getArabicTextColor());
        ((TextView) card.findViewById(R.id.ayah_translation)).setTextColor(settings.getTranslationTextColor());
        ((TextView) card.findViewById(R.id.ayah_tafseer)).setTextColor(settings.getTafseerTextColor());
        // The notes map is looked up by ayah number, and its null result means there is no note,
        // which the handler shows as a hidden note part.
        new AyahLayoutHandler(dto.getContext(), ayah, dto.getNotesMap().get(ayah.getAyahNumber()),
                dto.getQueryDTO(), settings, dto.getWordSettings(), card).setValues();
        card.setOnClickListener(v -> {
            // The DTO is shared by every page, so this ayah's number and card must be written
            // before showOptions reads them.
            dto.setAyahNumber(ayah.getAyahNumber());
            dto.setCardView(card);
            AyahUtil.showOptions(dto);
        });
        return view;
    }
}
