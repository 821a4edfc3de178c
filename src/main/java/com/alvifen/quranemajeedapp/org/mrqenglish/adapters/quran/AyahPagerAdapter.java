/*
 * Pages through a surah's ayahs one fragment each, in reverse order: position 0 is the last ayah
 * and the final position is ayah 1. Each fragment is built from the ayah that AyahTextService
 * returns and from the shared DTO. Each title pairs the Arabic surah name with the same reversed
 * ayah number.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahFragment;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;

public class AyahPagerAdapter extends FragmentStatePagerAdapter {
    private final AyahTextService textService;
    private final Integer ayahCount;
    private final String nameArabic;
    private final DataAdapterDTO dto;

    public AyahPagerAdapter(DataAdapterDTO dto) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the other pages stay started.
        super(dto.getFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.textService = new AyahTextService();
        this.dto = dto;
        SurahInfo selectedSurah = dto.getSelectedSurah();
        ayahCount = selectedSurah.getAyahCount();
        nameArabic = selectedSurah.getNameArabic();
    }

    @Override
    public Fragment getItem(int position) {
        // With 7 ayahs, position 0 gives ayah 7 and position 6 gives ayah 1. Because getCount
        // returns ayahCount, the result stays within 1..ayahCount.
        int ayahNumber = ayahCount - position;
        int surahNumber = dto.getSurahNumber();
        return AyahFragment.newInstance(this.textService.getAyah(dto.getContext(), surahNumber, ayahNumber), dto);
    }

    @Override
    public int getCount() {
        return ayahCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same reversed numbering as getItem, so a page's title matches its ayah; with 7
        // ayahs, position 2 is titled with ayah 5.
        return nameArabic + "   " + (ayahCount - position);
    }
}
