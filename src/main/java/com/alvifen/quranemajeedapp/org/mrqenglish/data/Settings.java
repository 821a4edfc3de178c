/*
 * Stores each user choice as an enum constant's name in preferences through PreferenceUtil. It
 * also turns the stored choices into themes, colours, fonts, audio addresses and dialog option
 * lists. The generic getSelected and setSelected store a choice under its enum's simple class
 * name. AyahShowHide instead keeps one boolean string per part. A dialog shows labels, and
 * findByLabel maps the picked label back to its constant. Font files are loaded once and kept in a
 * static map for the rest of the process.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user's choices, each stored by its enum's name under the enum's class name (the first
 * constant is the default), and the option lists of the ayah dialogs.
 */
public class Settings {

    /** A choice of the settings dialog, or an option of an ayah dialog, by its label. */
    public interface Choice {
        /**
         * The text a dialog shows and findByLabel matches, so labels within one enum must differ.
         */
        String getLabel();
    }

    public static <E extends Enum<E>> E getSelected(Context context, Class<E> type, E defaultValue) {
        try {
            // The key is the simple class name, e.g. "Theme" for Theme, so two setting enums with
            // the same simple name would share one value. A stored name that is no longer a
            // constant makes valueOf throw, and the catch turns that into the default.
            return Enum.valueOf(type, PreferenceUtil.getString(context, type.getSimpleName(), defaultValue.name()));
        } catch (IllegalArgumentException exception) {
            return defaultValue;
        }
    }

    /** The option whose label this is, null for none. */
    private static <E extends Choice> E findByLabel(E[] options, String label) {
        // Scans in declaration order; the first exact, case-sensitive match wins, and an unknown
        // label gives null, which callers must handle.
        for (E option : options) {
            if (option.getLabel().equals(label)) {
                return option;
            }
        }
        return null;
    }

    public static <E extends Enum<E>> E getSelected(Context context, Class<E> type) {
        // The first declared constant is the default, so reordering an enum's constants changes
        // what users with no stored choice get.
        return getSelected(context, type, type.getEnumConstants()[0]);
    }

    public static <E extends Enum<E>> void setSelected(Context context, E value) {
        // getDeclaringClass rather than getClass, so a constant with its own body still writes
        // under the enum's simple name, the same key getSelected reads.
        PreferenceUtil.setString(context, value.getDeclaringClass().getSimpleName(), value.name());
    }

    public enum Theme implements Choice {
        /**
         * Declared first, so LIGHT is the theme when none is stored.
         */
        LIGHT("Light", R.style.AppTheme),
        DARK("Dark", R.style.AppTheme_Dark),
        DARK_BLUE("Dark Blue", R.style.AppTheme_DarkBlue);

        private final String label;
        private final int style;

        Theme(String label, int style) {
            this.label = label;
            this.style = style;
        }

        @Override
        public String getLabel() {
            return label;
        }

        /**
         * Applies the selected theme to views inflated after this call; keepScreenOn keeps the
         * screen lit while the screen is shown (the audio player).
         */
        public static void setupTheme(Context context, Window window, boolean keepScreenOn) {
            // Call this before the layout is inflated; window is used only when keepScreenOn is
            // true, so it may be null otherwise.
            context.setTheme(getSelected(context, Theme.class).style);
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        /** True for both dark themes. */
        public static boolean isDarkTheme(Context context) {
            return getSelected(context, Theme.class) != LIGHT;
        }

        public static boolean isDarkBlueTheme(Context context) {
            return getSelected(context, Theme.class) == DARK_BLUE;
        }
    }

    /**
     * Every getter re-reads the stored theme, so colours follow a theme change on the next call.
     */
    public static class TextColor {
        private static Integer getColor(Context context, int lightColor, int darkColor) {
            // The colour resource is picked by theme and then resolved against the context's
            // resources; both dark themes share the dark resource.
            return ContextCompat.getColor(context, Theme.isDarkTheme(context) ? darkColor : lightColor);
        }

        public static Integer getSelectedArabicTextColor(Context context) {
            return getColor(context, R.color.arabicTextColor, R.color.arabicTextColorDark);
        }

        public static Integer getSelectedEnglishTextColor(Context context) {
            return getColor(context, R.color.englishTextColor, R.color.englishTextColorDark);
        }

        public static Integer getAyahWordArabicColor(Context context) {
            // In dark themes, the word-by-word Arabic reuses the ordinary dark Arabic colour.
            return getColor(context, R.color.wordByWordArabic, R.color.arabicTextColorDark);
        }

        public static Integer getAyahWordEnglishColor(Context context) {
            return getColor(context, R.color.wordByWordUrdu, R.color.wordByWordUrduDark);
        }
    }

    /**
     * Cache keyed by file name, shared by ArabicFont and EnglishFont; entries are never removed.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    /** Loads a font file from assets/fonts once. */
    private static Typeface loadFont(Context context, String fileName) {
        Typeface typeface = fonts.get(fileName);
        if (typeface == null) {
            // Only the first request for a file reaches the assets; later ones, from any context,
            // get the same Typeface object.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
            fonts.put(fileName, typeface);
        }
        return typeface;
    }

    public enum ArabicFont implements Choice {
        ALQALAM("Al Qalam", "al_qalam.ttf"),
        PDMS("PDMS Saleem", "pdms.ttf"),
        MUHAMMADI("Muhammadi", "muhammadi.ttf");

        private final String label;
        private final String fileName;

        ArabicFont(String label, String fileName) {
            this.label = label;
            this.fileName = fileName;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public Typeface getFont(Context context) {
            return loadFont(context, fileName);
        }

        /**
         * showPauseMarks false drops the waqf marks (U+06D6 to U+06DC); singleLine joins the
         * text's lines, as running mushaf text needs.
         */
        public String formatAyah(String ayahText, boolean showPauseMarks, boolean singleLine) {
            // replaceAll takes a regex; the character class removes each mark on its own and
            // leaves the spaces around it.
            String text = showPauseMarks ? ayahText : ayahText.replaceAll("[\u06D6-\u06DC]", "");
            // Each "<br/>" and each newline becomes one space, e.g. "a<br/>b\nc" gives "a b c".
            return singleLine ? text.replace("<br/>", " ").replace("\n", " ") : text;
        }

        public static ArabicFont getSelected(Context context) {
            // ALQALAM, declared first, is the font when none is stored.
            return Settings.getSelected(context, ArabicFont.class);
        }

        public static Typeface getSelectedFont(Context context) {
            return getSelected(context).getFont(context);
        }

        public static boolean isMuhammadiFontSelected(Context context) {
            return getSelected(context) == MUHAMMADI;
        }

        public static boolean isQalamFontSelected(Context context) {
            return getSelected(context) == ALQALAM;
        }
    }

    public enum EnglishFont implements Choice {
        OPENSANS("Open Sans", "open_sans.ttf"),
        DEFAULT("Default", null);

        private final String label;
        private final String fileName;

        EnglishFont(String label, String fileName) {
            this.label = label;
            this.fileName = fileName;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public Typeface getFont(Context context) {
            // DEFAULT carries no file name, so it returns the platform's Typeface.DEFAULT without
            // touching the assets or the cache.
            return fileName == null ? Typeface.DEFAULT : loadFont(context, fileName);
        }

        public static Typeface getSelectedFont(Context context) {
            return getSelected(context, EnglishFont.class).getFont(context);
        }

        public static EnglishFont getDefaultFont() {
            // This is the DEFAULT constant, not the choice used when nothing is stored;
            // getSelected falls back to OPENSANS, the first constant.
            return DEFAULT;
        }
    }

    /** The parts of an ayah that can be shown or hidden, each a "Show"/"Hide" choice. */
    public enum AyahShowHide implements Choice {
        /**
         * The boolean is each part's default when no preference is stored; unlike the other enums,
         * declaration order sets no default here.
         */
        RUKU_INFO("Ruku Info", true),
        TAJWEED("Tajweed Colours", false),
        AUTO_SCROLL("Mushaf Auto Scroll", true),
        WORD_BY_WORD("Word by Word", false);

        private final String label;
        private final boolean shownByDefault;

        AyahShowHide(String label, boolean shownByDefault) {
            this.label = label;
            this.shownByDefault = shownByDefault;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public boolean isShown(Context context) {
            // Stored under "show" plus the constant's name, e.g. showTAJWEED, as "true" or
            // "false"; any stored string other than "true" (in any case) reads as hidden, not as
            // the default.
            return Boolean.parseBoolean(PreferenceUtil.getString(context, "show" + name(), String.valueOf(shownByDefault)));
        }

        public void setShown(Context context, boolean shown) {
            PreferenceUtil.setString(context, "show" + name(), String.valueOf(shown));
        }

        public static boolean showRukuInfo(Context context) {
            return RUKU_INFO.isShown(context);
        }

        public static boolean showTajweed(Context context) {
            return TAJWEED.isShown(context);
        }

        public static boolean showAutoScroll(Context context) {
            return AUTO_SCROLL.isShown(context);
        }

        public static boolean showWordByWord(Context context) {
            return WORD_BY_WORD.isShown(context);
        }
    }

    public enum Layout implements Choice {
        /**
         * LIST, declared first, is the default layout.
         */
        LIST("List"),
        SLIDER("Slider, one ayah a page");

        private final String label;

        Layout(String label) {
            this.label = label;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public static boolean isSliderLayout(Context context) {
            return getSelected(context, Layout.class) == SLIDER;
        }
    }

    public enum WordsStyle implements Choice {
        /**
         * SEPARATE, declared first, is the default words style.
         */
        SEPARATE("A pair a line"),
        COMBINED("Combined in one line");

        private final String label;

        WordsStyle(String label) {
            this.label = label;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public static boolean isWordsStyleCombined(Context context) {
            return getSelected(context, WordsStyle.class) == COMBINED;
        }
    }

    public enum Reciter implements Choice {
        ALAFASY("Mishary Rashid Alafasy", "alafasy"),
        HUSARY("Mahmoud Khalil Al-Husary", "husary");

        /** The preference that holds the recitation server's address. */
        public static final String BASE_URL = "recitationBaseUrl";
        public static final String DEFAULT_BASE_URL = "http://localhost:8000";

        private final String label;
        private final String folder;

        Reciter(String label, String folder) {
            this.label = label;
            this.folder = folder;
        }

        @Override
        public String getLabel() {
            return label;
        }

        /** The file of an ayah's audio, e.g. surah 2 ayah 255 gives "002255.mp3". */
        public static String getAudioFileName(int surahNumber, int ayahNumber) {
            // Locale.US keeps the digits ASCII whatever the device locale; numbers above 999 are
            // not cut, they just widen their field.
            return String.format(Locale.US, "%03d%03d.mp3", surahNumber, ayahNumber);
        }

        private static String getBaseUrl(Context context) {
            // Read on every call, so a changed server preference applies to the next URL built;
            // DEFAULT_BASE_URL is used only when none is stored.
            return PreferenceUtil.getString(context, BASE_URL, DEFAULT_BASE_URL);
        }

        /** The selected reciter's folder, on the server and among the downloaded files. */
        public static String getSelectedFolder(Context context) {
            // ALAFASY, declared first, is the reciter when none is stored.
            return getSelected(context, Reciter.class).folder;
        }

        public static String getRecitationUrl(Context context, int surahNumber, int ayahNumber) {
            // Joins base, folder and file with slashes, e.g. the stored base plus
            // "/husary/001007.mp3" for surah 1 ayah 7 with HUSARY selected. A base ending in a
            // slash would give two slashes.
            return getBaseUrl(context) + "/" + getSelectedFolder(context) + "/"
                    + getAudioFileName(surahNumber, ayahNumber);
        }

        public static String getTranslationUrl(Context context, int surahNumber, int ayahNumber) {
            // Ignores the selected reciter: translation audio sits in one "translation" folder
            // under the same base.
            return getBaseUrl(context) + "/translation/" + getAudioFileName(surahNumber, ayahNumber);
        }
    }

    /**
     * Has no label and does not implement Choice, so it never goes through findByLabel.
     */
    public enum Mushaf {
        QURAN_SURAH,
        QURAN_PARAH
    }

    /** The ayah options dialog, each option with its label. */
    public enum AyahOption implements Choice {
        /**
         * Declaration order is the order in which getOptions lists the labels.
         */
        MARK_LAST_READ("Mark as Last Read"),
        ADD_TO_COLLECTION("Add to Collection"),
        SAVE_BOOKMARK("Save Bookmark"),
        CREATE_NOTES("Create Note"),
        EDIT_NOTES("Edit Note"),
        SHARE_AYAH_AS_IMAGE("Share Ayah as Image"),
        COPY_AYAH("Copy Ayah"),
        SHOW_WORDS("Word by Word"),
        TOGGLE_FULLSCREEN("Toggle Fullscreen"),
        SHOW_TAFSEER("Tafseer"),
        SHARE_AYAH_AS_TEXT("Share Ayah as Text"),
        OPEN_MUSHAF_MODE("Open in Mushaf Mode"),
        OPEN_WEBSITE("Open Website");

        private final String label;

        AyahOption(String label) {
            this.label = label;
        }

        @Override
        public String getLabel() {
            return label;
        }

        /** Every option but one of create and edit note: edit when the ayah has a note. */
        public static CharSequence[] getOptions(Context context, boolean noteAvailable, Integer surahNumber, Integer ayahNumber) {
            List<CharSequence> options = new ArrayList<>();
            for (AyahOption option : values()) {
                // Drops only the note option that does not apply: with a note CREATE_NOTES goes,
                // without one EDIT_NOTES goes, leaving 12 of the 13 labels in declaration order.
                if (option != (noteAvailable ? CREATE_NOTES : EDIT_NOTES)) {
                    options.add(option.label);
                }
            }
            return options.toArray(new CharSequence[0]);
        }

        public static AyahOption getSelectedOption(String label) {
            // Null when the label matches no option here.
            return findByLabel(values(), label);
        }
    }

    /** What one ayah's share or copy holds; every label with tafseer contains "Tafseer". */
    public enum AyahCopyShare implements Choice {
        /**
         * The boolean marks options that need tafseer text; getOptions leaves those out when the
         * ayah has none.
         */
        SHARE_AYAH("Share Ayah", false),
        SHARE_AYAH_WITH_TRANSLATION("Share Ayah with Translation", false),
        SHARE_AYAH_WITH_TAFSEER("Share Ayah with Translation and Tafseer", true),
        SHARE_AYAH_TRANSLATION_ONLY("Share Translation only", false),
        SHARE_AYAH_TAFSEER_ONLY("Share Tafseer only", true),
        SHARE_AYAH_TRANSLATION_TAFSEER("Share Translation and Tafseer", true),
        SHARE_COMPLETE_AYAH("Share Complete Ayah with Word by Word", false),
        COPY_AYAH("Copy Ayah", false),
        COPY_AYAH_WITH_TRANSLATION("Copy Ayah with Translation", false),
        COPY_AYAH_WITH_TAFSEER("Copy Ayah with Translation and Tafseer", true),
        COPY_AYAH_TRANSLATION_ONLY("Copy Translation only", false),
        COPY_AYAH_TAFSEER_ONLY("Copy Tafseer only", true),
        COPY_AYAH_TRANSLATION_TAFSEER("Copy Translation and Tafseer", true),
        COPY_COMPLETE_AYAH("Copy Complete Ayah with Word by Word", false);

        private final String label;
        private final boolean withTafseer;

        AyahCopyShare(String label, boolean withTafseer) {
            this.label = label;
            this.withTafseer = withTafseer;
        }

        @Override
        public String getLabel() {
            return label;
        }

        private static CharSequence[] getOptions(String prefix, boolean hasTafseer) {
            List<CharSequence> options = new ArrayList<>();
            for (AyahCopyShare option : values()) {
                // Membership comes from the constant's name prefix, so renaming a constant moves
                // it between the share and copy lists. Without tafseer, "SHARE_" yields four
                // labels (ayah, with translation, translation only, complete ayah); with tafseer
                // it yields all seven.
                if (option.name().startsWith(prefix) && (hasTafseer || !option.withTafseer)) {
                    options.add(option.label);
                }
            }
            return options.toArray(new CharSequence[0]);
        }

        public static CharSequence[] getShareOptions(boolean hasTafseer) {
            return getOptions("SHARE_", hasTafseer);
        }

        public static CharSequence[] getCopyOptions(boolean hasTafseer) {
            return getOptions("COPY_", hasTafseer);
        }

        public static AyahCopyShare getSelectedOption(String label) {
            return findByLabel(values(), label);
        }
    }

    /** What a share or copy of a range of ayat holds. */
    public enum CopyShareMultiple implements Choice {
        SHARE_ARABIC_WITH_TRANSLATION("Share Arabic with Translation"),
        SHARE_TRANSLATION_ONLY("Share Translation only"),
        COPY_ARABIC_WITH_TRANSLATION("Copy Arabic with Translation"),
        COPY_TRANSLATION_ONLY("Copy Translation only");

        private final String label;

        CopyShareMultiple(String label) {
            this.label = label;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public static CharSequence[] getOptions() {
            // Each label lands at its constant's ordinal, giving the four labels in declaration
            // order.
            CharSequence[] options = new CharSequence[values().length];
            for (CopyShareMultiple option : values()) {
                options[option.ordinal()] = option.label;
            }
            return options;
        }

        public static CopyShareMultiple getSelectedOption(String label) {
            return findByLabel(values(), label);
        }

        /** True when the Arabic goes along with the translation. */
        public static boolean isCopyShareWithTranslation(String label) {
            // An unknown label gives null here and so false; only the two Arabic-with-translation
            // options give true.
            CopyShareMultiple option = getSelectedOption(label);
            return option == SHARE_ARABIC_WITH_TRANSLATION || option == COPY_ARABIC_WITH_TRANSLATION;
        }
    }
}
