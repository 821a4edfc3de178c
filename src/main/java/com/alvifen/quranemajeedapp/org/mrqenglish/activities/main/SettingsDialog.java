package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import android.content.Context;

/**
 * The settings: a list of the choices that data.Settings reads.
 */
public class SettingsDialog {
    public static void show(Context context) {
    }
}
