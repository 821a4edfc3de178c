package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.content.Intent;

import com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes.NotesActivity;

public class MenuUtil {
    /** Opens the note of an ayah (int extras "surahNumber", "ayahNumber"), a new one when it has none. */
    public static void goToNotesActivity(Context context, Integer surahNumber, Integer ayahNumber) {
        Intent intent = new Intent(context, NotesActivity.class);
        intent.putExtra("surahNumber", surahNumber.intValue());
        intent.putExtra("ayahNumber", ayahNumber.intValue());
        context.startActivity(intent);
    }
}
