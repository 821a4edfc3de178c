/*
 * Replaces the parent's list with a ViewPager of ayah pages. It reuses AyahListActivity's
 * onCreate, the dto it fills, and its menu, which reads getShownAyahNumber.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.quran.AyahPagerAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;

/**
 * Reads a surah one ayah a page (the slider layout). Pages run backwards: position 0 is the last
 * ayah.
 */
public class AyahViewActivity extends AyahListActivity {
    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ayah_view;
    }

    @Override
    protected void showAyat() {
        PagerTabStrip pagerTabStrip = findViewById(R.id.pager_tab_strip);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        dto.setPagerTabStrip(pagerTabStrip);
        dto.setFragmentManager(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(new AyahPagerAdapter(dto));
        // Page equals ayah count minus ayah. Example: in a 7-ayah surah, ayah 1 is page 6 and ayah
        // 7 is page 0.
        pager.setCurrentItem(dto.getSelectedSurah().getAyahCount() - ayahNumber);
    }

    @Override
    protected int getShownAyahNumber() {
        // The inverse of the mapping above: page 6 of 7 gives ayah 1.
        return dto.getSelectedSurah().getAyahCount() - pager.getCurrentItem();
    }
}
