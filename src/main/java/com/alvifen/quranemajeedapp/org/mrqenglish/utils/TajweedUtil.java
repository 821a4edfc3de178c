package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours an ayah by three plain tajweed rules, each its own colour: ghunnah (noon or meem with
 * shaddah), qalqalah (qaf, ta, ba, jeem or dal with sukun) and madd (a letter with maddah, or
 * alef with maddah as one character).
 * A coloured letter takes its diacritics along.
 */
public class TajweedUtil {
    private static final Pattern GHUNNAH = Pattern.compile("[\u0646\u0645]\\p{Mn}*\u0651\\p{Mn}*");
    private static final Pattern QALQALAH = Pattern.compile("[\u0642\u0637\u0628\u062C\u062F]\\p{Mn}*\u0652\\p{Mn}*");
    private static final Pattern MADD = Pattern.compile("(?:\\p{L}\\p{Mn}*\u0653|\u0622)\\p{Mn}*");

    public static SpannableStringBuilder getTajweed(String text, Context context) {
        SpannableStringBuilder tajweed = new SpannableStringBuilder(text);
        colour(tajweed, context, GHUNNAH, R.color.tajweedGhunnah);
        colour(tajweed, context, QALQALAH, R.color.tajweedQalqalah);
        colour(tajweed, context, MADD, R.color.tajweedMadd);
        return tajweed;
    }

    private static void colour(SpannableStringBuilder text, Context context, Pattern rule, int colorId) {
        Matcher matcher = rule.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
