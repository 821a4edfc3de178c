package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;

public class TajweedUtil {
    public static CharSequence getTajweed(String text, Context context) {
        return text;
    }
}
