/*
 * Builds a two-level dialog: a top list of setting names, each bound to a Runnable that opens a
 * second list for that setting. show fills an insertion-ordered map, so names appear in the order
 * they are added. putChoice turns an enum into labels and a current index, and putSize does the
 * same for a numeric range; both end in put, which creates the Runnable. The current index is
 * captured when show runs, so the marked entry reflects the stored value at that moment. A pick
 * reaches a Store callback that writes the new value.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import android.content.Context;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings: a list of the choices that data.Settings reads. Each opens one single-choice
 * dialog, the current entry led by TextUtil.CHECKMARK; a pick is stored and takes effect on the
 * next screen opened.
 */
public class SettingsDialog {
    /**
     * Index 0 means shown and 1 means hidden, which matches the test and the callback in show.
     */
    private static final String[] SHOW_HIDE = {"Show", "Hide"};

    /** Stores the entry picked (java.util.function needs API 24). */
    private interface Store {
        void pick(int index);
    }

    public static void show(Context context) {
        // A LinkedHashMap keeps the order in which settings are added for the names array. A
        // repeated name would replace the earlier action but keep its first position.
        Map<String, Runnable> settings = new LinkedHashMap<>();
        putChoice(context, settings, "Theme", Settings.Theme.class);
        putChoice(context, settings, "Layout", Settings.Layout.class);
        putChoice(context, settings, "Arabic Font", Settings.ArabicFont.class);
        putChoice(context, settings, "English Font", Settings.EnglishFont.class);
        // The range 14 to 40 in steps of 2 gives 14 entries: 14, 16, …, 40.
        putSize(context, settings, "Arabic Text Size", 14, 40, PreferenceUtil.getArabicTextFontSize(context),
                size -> PreferenceUtil.setArabicTextFontSize(context, size));
        putSize(context, settings, "English Text Size", 12, 30, PreferenceUtil.getEnglishTextFontSize(context),
                size -> PreferenceUtil.setEnglishTextFontSize(context, size));
        // Adds one Show/Hide setting per AyahShowHide constant, labelled by that constant's
        // getLabel.
        for (Settings.AyahShowHide part : Settings.AyahShowHide.values()) {
            put(context, settings, part.getLabel(), SHOW_HIDE, part.isShown(context) ? 0 : 1,
                    which -> part.setShown(context, which == 0));
        }
        putChoice(context, settings, "Word by Word Style", Settings.WordsStyle.class);
        putChoice(context, settings, "Reciter", Settings.Reciter.class);

        // names and the dialog items share their indices, so which leads to names[which] and then
        // to that setting's Runnable.
        String[] names = settings.keySet().toArray(new String[0]);
        AyahUtil.getAlertDialog(context).setTitle("Settings")
                .setItems(names, (dialog, which) -> settings.get(names[which]).run())
                .show();
    }

    private static <E extends Enum<E> & Settings.Choice> void putChoice(Context context, Map<String, Runnable> settings,
                                                                        String name, Class<E> type) {
        // getEnumConstants returns declaration order, and labels are placed by ordinal, so a
        // dialog index equals the ordinal and choices[which] is the constant picked.
        E[] choices = type.getEnumConstants();
        String[] labels = new String[choices.length];
        for (E choice : choices) {
            labels[choice.ordinal()] = choice.getLabel();
        }
        put(context, settings, name, labels, Settings.getSelected(context, type).ordinal(),
                which -> Settings.setSelected(context, choices[which]));
    }

    /** Sizes from min to max in steps of 2. */
    private static void putSize(Context context, Map<String, Runnable> settings, String name,
                                int min, int max, int current, Store store) {
        // The array holds (max - min) / 2 + 1 entries; for 12 to 30 that is 10 entries, 12 through
        // 30.
        String[] labels = new String[(max - min) / 2 + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(min + 2 * i);
        }
        // Converts between size and index. With min 14, the stored size 18 gives index (18 - 14) /
        // 2 = 2, and picking index 2 stores 14 + 2 * 2 = 18.
        put(context, settings, name, labels, (current - min) / 2, which -> store.pick(min + 2 * which));
    }

    /** Adds a setting that opens a dialog of the labels; store gets the index picked. */
    private static void put(Context context, Map<String, Runnable> settings, String name,
                            String[] labels, int current, Store store) {
        // The Runnable runs each time the setting's name is tapped and rebuilds the entries from
        // the labels and current it captured.
        settings.put(name, () -> {
            String[] entries = new String[labels.length];
            for (int i = 0; i < labels.length; i++) {
                // Only the entry at current gets the prefix; an index outside the labels marks no
                // entry.
                entries[i] = (i == current ? TextUtil.CHECKMARK : "") + labels[i];
            }
            AyahUtil.getAlertDialog(context).setTitle(name)
                    .setItems(entries, (dialog, which) -> {
                        store.pick(which);
                        // The toast repeats the label picked, not the stored value.
                        Toast.makeText(context, name + ": " + labels[which], Toast.LENGTH_SHORT).show();
                    })
                    .show();
        });
    }
}
