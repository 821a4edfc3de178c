package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.content.Intent;

import com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;

public class MenuUtil {
    /** Opens the note of an ayah (int extras "surahNumber", "ayahNumber"), a new one when it has none. */
    public static void goToNotesActivity(Context context, Integer surahNumber, Integer ayahNumber) {
        Intent intent = new Intent(context, NotesActivity.class);
        intent.putExtra("surahNumber", surahNumber.intValue());
        intent.putExtra("ayahNumber", ayahNumber.intValue());
        context.startActivity(intent);
    }

    /** Opens an ayah, given as "surah:ayah" (anything after is left out), in the reading screen that the layout setting chooses. */
    public static void goToAyah(Context context, String position) {
        String[] numbers = position.split(":");
        Intent intent = new Intent(context,
                Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
        intent.putExtra("surahNumber", numbers[0]);
        intent.putExtra("ayahNumber", numbers[1]);
        context.startActivity(intent);
    }
}
