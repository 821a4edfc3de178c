package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class FileUtils {
    public static void shareImage(Context context, Bitmap bitmap, String name) {
    }
}
