/*
 * Carries a reading screen's state in one mutable object: the position being read (surah and ayah
 * numbers, the surah's info, its ayah list and notes), the query and display settings, and the
 * screen's views, window and fragment manager. The constructor sets nothing and the setters check
 * nothing, so every field stays null until its setter runs. A getter hands back exactly what the
 * last setter stored, with no defaults filled in.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.data;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;

import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahViewSettings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Note;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.WordSettings;

import java.util.List;
import java.util.Map;

/**
 * What a reading screen hands to its adapters and to AyahUtil.showOptions.
 */
public class DataAdapterDTO {
    /**
     * Holds the Context and, below it, views and the window, so an instance kept past its screen
     * keeps all of them reachable.
     */
    private Context context;
    /**
     * Boxed, so an unset number is null, and unboxing it to an int then throws a
     * NullPointerException.
     */
    private Integer surahNumber;
    private Integer ayahNumber;
    private SurahInfo selectedSurah;
    private List<Ayah> ayahList;
    /**
     * Same shape as the map NotesTextService.getNotesMap returns: ayah number to that ayah's note.
     */
    private Map<Integer, Note> notesMap;
    private AyahQueryDTO queryDTO;
    private WordSettings wordSettings;
    private AyahViewSettings ayahViewSettings;
    private CardView cardView;
    private Toolbar toolbar;
    private Window window;
    private PagerTabStrip pagerTabStrip;
    private FragmentManager fragmentManager;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(Integer ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public SurahInfo getSelectedSurah() {
        return selectedSurah;
    }

    public void setSelectedSurah(SurahInfo selectedSurah) {
        this.selectedSurah = selectedSurah;
    }

    public List<Ayah> getAyahList() {
        // Returns the stored list itself, not a copy, so a change made through it is seen by every
        // holder of this object; the notes map works the same way.
        return ayahList;
    }

    public void setAyahList(List<Ayah> ayahList) {
        this.ayahList = ayahList;
    }

    public Map<Integer, Note> getNotesMap() {
        return notesMap;
    }

    public void setNotesMap(Map<Integer, Note> notesMap) {
        this.notesMap = notesMap;
    }

    public AyahQueryDTO getQueryDTO() {
        return queryDTO;
    }

    public void setQueryDTO(AyahQueryDTO queryDTO) {
        this.queryDTO = queryDTO;
    }

    public WordSettings getWordSettings() {
        return wordSettings;
    }

    public void setWordSettings(WordSettings wordSettings) {
        this.wordSettings = wordSettings;
    }

    public AyahViewSettings getAyahViewSettings() {
        return ayahViewSettings;
    }

    public void setAyahViewSettings(AyahViewSettings ayahViewSettings) {
        this.ayahViewSettings = ayahViewSettings;
    }

    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Window getWindow() {
        return window;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public PagerTabStrip getPagerTabStrip() {
        return pagerTabStrip;
    }

    public void setPagerTabStrip(PagerTabStrip pagerTabStrip) {
        this.pagerTabStrip = pagerTabStrip;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
