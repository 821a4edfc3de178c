/*
 * Static helpers for the ayah screens. showOptions builds a per-ayah option list that depends on
 * whether a note exists, then sends the chosen option to bookmarks, collections, notes, sharing,
 * the mushaf screen, a browser link, fullscreen toggling, or the tafseer and word-by-word dialogs.
 * The word-by-word path turns a string of "Arabic:English" pairs split by "|" into a styled
 * Spannable, and falls back to HTML colouring if that throws. The dialog, text-field, pager-strip
 * and ruku-label helpers read theme, font and size from Settings and PreferenceUtil, so their look
 * follows the current preferences.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.CustomTypefaceSpan;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.CollectionItem;

import java.util.Locale;

public class AyahUtil {
    /**
     * One text service and one notes service are shared by every static method, so ayah, word,
     * tafseer and note lookups all go through the same instances.
     */
    private static final AyahTextService textService = new AyahTextService();
    private static final NotesTextService notesTextService = new NotesTextService();

    /**
     * Hint texts for search and name fields; initSearchTextField shows the same wording as this
     * hint, wrapped in small-text markup.
     */
    public static final String SEARCH_FIELD_HINT = "Type your desired word here";
    public static final String COLLECTION_NAME_HINT = "Enter name here";
    public static final String SEARCH_HINT = "Filter Surah List by Number or Name";
    public static final String SEARCH_PARAH_HINT = "Filter Parah List by Number or Name";

    public static final String GENERAL_SEARCH_HINT = "Search items by title";
    public static final String WEBSITE_URL = "http://equranlibrary.com/tafseer/maarifulquranenglish/1/1";

    public static void setClipboard(Context context, String text) {
        // getSystemService can return null, so the copy happens only when a clipboard service is
        // actually available.
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        if(clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    public static void showHelpText(final Context context) {
        // The help dialog appears at most until it has been displayed once; the shown flag is
        // stored in preferences.
        if(PreferenceUtil.isHelpTextShown(context)) {
            return;
        }
        AlertDialog alertDialog = getAlertDialog(context).create();

        alertDialog.setMessage("To set bookmark, copy/share an ayah and see other options, please tap on the arabic text of the ayah and select your desired option.\nJazak Allah khair");

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        if(alertDialog.getWindow() != null) {
            // The message view is looked up only after show(), because the dialog builds its
            // content views when it is shown.
            TextView messageView = alertDialog.getWindow().findViewById(android.R.id.message);

            messageView.setTypeface(Settings.EnglishFont.getSelectedFont(context));
            messageView.setTextSize(PreferenceUtil.getEnglishTextFontSize(context).intValue());
            // The shown flag is written only when the dialog window was found and styled, so if
            // there is no window the help text will be offered again next time.
            PreferenceUtil.setHelpTextShown(context);
        }
    }

    private static void showWordByWordTranslation(final Context context, Ayah ayah) {
        AlertDialog alertDialog = getAlertDialog(context).create();
        // An empty message is set before show() so the dialog includes a message TextView that can
        // be found and filled with styled text afterwards.
        alertDialog.setMessage("");

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Close",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();

        if(alertDialog.getWindow() != null) {
            TextView messageView = alertDialog.getWindow().findViewById(android.R.id.message);
            // The raw word string is a run of "Arabic:English" pairs separated by "|", which the
            // WordSettings overload parses and styles.
            String ayahWords = textService.getWordsForAyah(context,
                    ayah.getSurahNumber(), ayah.getAyahNumber());
            WordSettings settings = new WordSettings(context);
            settings.setVariables(messageView, ayahWords);
            showWordByWordTranslation(settings);

            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Gathers the ayah's note state and text once, then shows a list whose labels are mapped back
     * to an AyahOption when tapped.
     */
    public static void showOptions(DataAdapterDTO dto) {
        final Context context = dto.getContext();
        final Integer surahNumber = dto.getSurahNumber();
        final Integer ayahNumber = dto.getAyahNumber();

        // Note availability decides which notes entry appears in the list; CREATE_NOTES and
        // EDIT_NOTES both lead to the same notes screen below.
        boolean isNoteAvailable = notesTextService.getNote(context, surahNumber, ayahNumber) != null;
        final CharSequence options[] = Settings.AyahOption.getOptions(context, isNoteAvailable, dto.getSurahNumber(), dto.getAyahNumber());
        // The ayah is loaded before the dialog opens, so the collection, copy, word and share
        // branches all use this one object.
        final Ayah ayah = textService.getAyah(context, surahNumber, ayahNumber);
        AlertDialog.Builder builder = getAlertDialog(context);

        builder.setTitle("Select Option");
        builder.setItems(options, (dialog, which) -> {
            // The option is found again from the tapped label text rather than from its position,
            // so the labels from getOptions must match what getSelectedOption expects.
            Settings.AyahOption selectedOption = Settings.AyahOption.getSelectedOption(options[which].toString());

            switch (selectedOption) {
                case MARK_LAST_READ:
                    PreferenceUtil.setLastReadManual(context, surahNumber, ayahNumber);
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;
                case ADD_TO_COLLECTION:
                    CollectionItem collection = new CollectionItem();
                    collection.setSurahNumber(surahNumber);
                    collection.setAyahNumber(ayahNumber);
                    collection.setLabel(ayah.getSurahName());
                    collection.setType(CollectionUtil.CollectionItemType.AYAH.getTypeNumber());
                    CollectionUtil.handleAddToCollection(context, collection);
                    break;

                case SAVE_BOOKMARK:
                    AyahBookmarkUtil.createBookmark(context, surahNumber, ayahNumber);
                    break;
                case CREATE_NOTES:
                case EDIT_NOTES:
                    MenuUtil.goToNotesActivity(context, surahNumber, ayahNumber);
                    break;
                case SHARE_AYAH_AS_IMAGE:
                    ShareUtil.shareAsImage(context, dto.getCardView(), getAyahShareFileName(surahNumber, ayahNumber));
                    break;
                case COPY_AYAH:
                    ShareUtil.showCopyOptions(context, ayah);
                    break;
                case SHOW_WORDS:
                    showWordByWordTranslation(context, ayah);
                    break;
                case TOGGLE_FULLSCREEN:
                    toggleFullScreen(context, dto.getToolbar(), dto.getWindow(), dto.getPagerTabStrip());
                    break;
                case SHOW_TAFSEER:
                    showAyahTafseer(context, surahNumber, ayahNumber);
                    break;
                case SHARE_AYAH_AS_TEXT:
                    ShareUtil.showShareAyahOptions(context, ayah);
                    break;
                case OPEN_MUSHAF_MODE:
                    Intent i = new Intent(context, AyahMushafActivity.class);

                    // Numbers are passed as string extras, in the form that getInputParam reads
                    // back with a string default.
                    i.putExtra("surahNumber", surahNumber.toString());
                    i.putExtra("ayahNumber", ayahNumber.toString());
                    i.putExtra("type",Settings.Mushaf.QURAN_SURAH.toString());
                    context.startActivity(i);
                    break;
                case OPEN_WEBSITE:
                    // The link is built from the tafseer name resource plus the surah and ayah
                    // numbers, and it opens in whatever app handles ACTION_VIEW.
                    final String url = getWebLink(context ,surahNumber, ayahNumber);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    break;

            }
        });
        builder.show();
    }

    private static void showAyahTafseer(Context context, Integer surahNumber, Integer ayahNumber) {
        String tafseerText = textService.getTafseer(context, surahNumber, ayahNumber);
        // When no tafseer text exists, a toast is shown and no dialog is opened.
        if (TextUtil.isEmpty(tafseerText)) {
            Toast.makeText(context, "Tafseer not available for this ayah",
                    Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog alertDialog = getAlertDialog(context).create();
        alertDialog.setTitle("Tafseer");
        alertDialog.setMessage("");


        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        // Without a window there is no message view to fill, so the dialog stays with its empty
        // message.
        if(alertDialog.getWindow() == null) {
            return;
        }
        TextView messageView = alertDialog.getWindow().findViewById(android.R.id.message);
        TextUtil.setTafseer(context, null, tafseerText, messageView);

        messageView.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        messageView.setTextSize(PreferenceUtil.getEnglishTextFontSize(context).intValue());
        messageView.setGravity(Gravity.CENTER);

        // Text colour is set only on light themes; on dark themes the colour comes from the dialog
        // style chosen in getAlertDialog.
        if(!Settings.Theme.isDarkTheme(context)) {
            messageView.setTextColor(Settings.TextColor.getSelectedEnglishTextColor(context));
        }
    }

    /**
     * Builds the link from the tafseer name in resources plus the surah and ayah numbers, in
     * Latin digits whatever the device's locale.
     */
    public static String getWebLink(final Context context, final Integer surahNumber, final Integer ayahNumber){
        final String tafsirName = context.getString(R.string.tafseer_web_name);
        return String.format(Locale.US, "http://equranlibrary.com/tafseer/%s/%d/%d", tafsirName, surahNumber, ayahNumber);

    }
    /**
     * Tries the Spannable layout first, with a font, colour and size per segment. Any exception
     * switches to the HTML version, which colours the segments but uses a single PDMS typeface for
     * the whole view. Size, visibility, gravity and line spacing are applied on both paths.
     */
    public static void showWordByWordTranslation(WordSettings settings) {
        final TextView messageView = settings.getTextView();
        try {
            final SpannableStringBuilder englishText = getEnglishAyahWordsSpannable(settings);
            messageView.setText(englishText);
            // Inter-word justification exists only from API 29 (Q), so older devices keep normal
            // alignment; the horizontal padding changes with it while the top and bottom padding
            // stay the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                messageView.setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
                messageView.setPadding(TextUtil.PADDING_OFFSET,messageView.getPaddingTop(),TextUtil.PADDING_OFFSET,messageView.getPaddingBottom());

            }
        } catch(Exception exception) {
            final String html = getColorizedAyahWords(settings.getAyahWords(),
                    settings.getArabicWordByWordColor(), settings.getEnglishWordByWordColor());
            TextUtil.setHtmlText(messageView, html);
            messageView.setTypeface(settings.getPdmsFont());
        }
        messageView.setTextSize(settings.getEnglishFontSize());
        messageView.setVisibility(View.VISIBLE);

        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Adds 1.05 pixels of extra spacing and multiplies line height by 1.05.
        messageView.setLineSpacing(1.05F,1.05F);
    }

    /**
     * Marks each Arabic run from the previous separator to the next colon, and each English run
     * from the colon to the next separator. Colons and separators are replaced one character at a
     * time, so the indices in ayahWords always line up with the builder text.
     */
    private static SpannableStringBuilder getEnglishAyahWordsSpannable(WordSettings settings) {
        String ayahWords = settings.getAyahWords();
        Integer englishWordColor = settings.getEnglishWordByWordColor();
        boolean combineWords = settings.isCombinedWords();
        if (!combineWords) {
            // In the separate-words mode each pair goes on its own line; the builder keeps these
            // newlines while the "|" separators become spaces.
            ayahWords = ayahWords.replace("|", "\n");
        }
        // The displayed text drops the separators; ayahWords keeps them to locate the span bounds
        SpannableStringBuilder builder = new SpannableStringBuilder(ayahWords.replace("|", " ").replace(":", " "));
        Typeface arabicFont = settings.getArabicFont();
        Typeface englishFont = settings.getTranslationFont();
        // Span sizes are absolute pixels derived from the preference values; for example font
        // sizes of 20 give 47 for Arabic and 50 for English.
        int arabicSize = (settings.getArabicFontSize() * 2) + 7;
        int englishSize = (settings.getEnglishFontSize() * 2)+ 10;
        int start = 0;
        int end = 0;
        // Trace of "ab:cd|ef:gh" in combined mode, where the displayed text is "ab cd ef gh".
        // First pass: Arabic 0..2 and English 2..5. Second pass: Arabic 5..8, and no separator is
        // left, so the English span is skipped. After the loop, English covers 8..11.
        while (ayahWords.contains(":")) {
            end = ayahWords.indexOf(":");

            if(end != -1) {
                builder.setSpan(new CustomTypefaceSpan(arabicFont),
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(settings.getArabicWordByWordColor()),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(arabicSize), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A start of -1 means this is the last pair; its English part is styled after the loop
            // instead.
            if(combineWords)
                start = ayahWords.indexOf("|");
            else
                start = ayahWords.indexOf("\n");

            if(start != -1) {
                builder.setSpan(new CustomTypefaceSpan(englishFont),
                        end, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(englishWordColor),
                        end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(englishSize), end, start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Consuming the first colon and the first separator moves the next indexOf calls on to
            // the following pair, and each loop pass removes one colon, so the loop ends.
            ayahWords = ayahWords.replaceFirst(":", " ");
            if(combineWords)
                ayahWords = ayahWords.replaceFirst("\\|", " ");
            else
                ayahWords = ayahWords.replaceFirst("\n", " ");
        }

        // Styles the text after the last colon, or the whole text from 0 when there is no colon at
        // all.
        builder.setSpan(new CustomTypefaceSpan(englishFont),
                end, ayahWords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(englishWordColor),
                end, ayahWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(englishSize), end, ayahWords.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Builds the same colouring as HTML font tags. Each colon switches to the English colour and
     * each separator or newline switches back to Arabic. For "ab:cd|ef" the result is Arabic "ab",
     * English " :cd", then Arabic "&nbsp;&nbsp;ef".
     */
    private static String getColorizedAyahWords(final String ayahWords, final Integer arabicWordColor, final Integer englishWordColor){
        String tempText = ayahWords.replace(":", "</font><font color=\"" + englishWordColor + "\"> :");

        tempText = tempText.replace("|", "</font><font color=\"" + arabicWordColor + "\">&nbsp;&nbsp;");

        // Newlines first get their own switch back to the Arabic colour while keeping the newline,
        // and the next line then turns each kept newline into a line break; doing this in the
        // other order would lose the colour switch.
        tempText = tempText.replace("\n", "</font><font color=\"" + arabicWordColor + "\">\n");
        tempText = tempText.replace("\n", "<br/>");
        tempText = "<font color=\"" + arabicWordColor + "\">" +  tempText;
        return tempText;
    }
    private static void toggleFullScreen(Context context, Toolbar toolbar, Window window,
                                                PagerTabStrip pagerTabStrip) {
        // The toolbar's visibility serves as the fullscreen state: a visible toolbar means the
        // screen is not fullscreen yet.
        if(toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(window, true);
            if(pagerTabStrip != null)
                setPagerTabStripStyle(context, pagerTabStrip, true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(window, false);
            if(pagerTabStrip != null)
                setPagerTabStripStyle(context, pagerTabStrip, false);
        }
    }

    /**
     * Sets or clears only the fullscreen bit in the window's flags, then writes the parameters
     * back so the change takes effect.
     */
    private static void setFullscreen(Window window, boolean enabled) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (enabled)
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        else
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(winParams);
    }

    public static String getFormattedRukuInfo(Integer surahNumber, Integer ayahNumber, String surahName,
                                           Integer paraNumber, Integer rukuNumberInParah, Integer rukuNumberInSurah) {


        // Builds one line of labelled values with fixed spacing; unlike getWebLink no locale is
        // passed, so the default locale formats the %d numbers.
        return String.format("%s   %s  %d       %s %d       %s  %d       %s  %d       %s  %d",
                "\u0633\u0648\u0631\u06c3", surahName,
                surahNumber,
                "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", ayahNumber,
                "\u067e\u0627\u0631\u06c1", paraNumber,
                "\u067e\u0627\u0631\u06c1   \u0631\u06a9\u0648\u0639", rukuNumberInParah,
                "\u0633\u0648\u0631\u06c3   \u0631\u06a9\u0648\u0639", rukuNumberInSurah
        );
    }

    public static AlertDialog.Builder getAlertDialog(Context context){
        // Dark themes use the app's dialog style; other themes use the default dialog theme.
        return Settings.Theme.isDarkTheme(context) ?
                new AlertDialog.Builder(context, R.style.AlertDialogStyle) :
                new AlertDialog.Builder(context);
    }

    public static void setPagerTabStripStyle(final Context context, final PagerTabStrip pagerTabStrip,
                                             Typeface pagerTabStripFont, final boolean isFullScreenMode) {

        // The dark-blue check comes first, so it takes precedence over the general dark branch if
        // both checks would hold.
        if(Settings.Theme.isDarkBlueTheme(context)) {
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.fabColorDusk));
        } else if(Settings.Theme.isDarkTheme(context)) {
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.backgroundDarkTheme));
        } else {
            pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        }
        // Only TextView children of the strip, which hold the tab titles, get the font, a 16sp
        // size and raw-pixel padding; fullscreen mode adds 4 pixels at the bottom.
        for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
            View nextChild = pagerTabStrip.getChildAt(i);

            if (nextChild instanceof TextView) {
                TextView textViewToConvert = (TextView) nextChild;
                textViewToConvert.setTypeface(pagerTabStripFont);
                textViewToConvert.setTextSize(16F);
                textViewToConvert.setPadding(0, 8, 0, isFullScreenMode ? 4 : 0);
            }
        }

    }

    public static void setPagerTabStripStyle(final Context context, final PagerTabStrip pagerTabStrip, final boolean isFullScreenMode) {
        setPagerTabStripStyle(context, pagerTabStrip,
                Settings.ArabicFont.ALQALAM.getFont(context), isFullScreenMode);
    }
    /**
     * Sets up a multi-line, scrollable note editor styled with the English font and colour from
     * preferences; a null text is shown as empty.
     */
    public static void initializeEditText(Context context, EditText editText, String text) {

        editText.setSingleLine(false); // user pressing enter will give a newline
        editText.setTextColor(ContextCompat.getColor(context,
                Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight));
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.separator));
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        editText.setVerticalScrollBarEnabled(true);
        editText.setMovementMethod(ScrollingMovementMethod.getInstance());
        editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        editText.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        // The editor text is two units smaller than the English reading size.
        editText.setTextSize(PreferenceUtil.getEnglishTextFontSize(context).intValue() - 2);
        editText.setTextColor(Settings.TextColor.getSelectedEnglishTextColor(context));
        editText.setActivated(true);
        editText.setPressed(true);
        editText.setCursorVisible(true);

        // Padding is converted from dp to pixels; at density 2.0 this gives 40 px on the sides and
        // 20 px at the top and bottom.
        float scale = context.getResources().getDisplayMetrics().density;
        int horizontalPadding = (int) (20 * scale);
        int verticalPadding = (int) (10 * scale);
        editText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        text = (text == null) ? "" : text;
        editText.setText(text);
    }

    /**
     * Only a missing (null) extra falls back to the default; an empty string is returned
     * unchanged.
     */
    public static String getInputParam(Intent intent, String key, String defaultValue) {
        String value = intent.getStringExtra(key);
        if (value == null)
            value = defaultValue;
        return value;
    }

    public static void initSearchTextField(Context context, EditText field){
        field.setText("");
        field.setHint(Html.fromHtml("<small>Type your desired word here</small>"));
        field.setHintTextColor(Color.GRAY);
        field.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        field.setTextSize(PreferenceUtil.getEnglishTextFontSize(context).intValue());
    }

    public static int getSearchItemListHeadingColor(Context context) {
        return ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ?
                R.color.arabicTextColorDark : R.color.wordByWordUrdu);
    }

    private static int getRukuEndInfoColor(Context context) {
        return ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ?
                R.color.arabicTextColorDark :  R.color.orangeTextColor);
    }
    private static int getRukuEndInfoNormalColor(Context context) {
        return ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ?
                R.color.white : R.color.textColor);
    }

    /**
     * The last ayah of a ruku or surah gets the highlight colour and a size 4 below fontSize;
     * others get the normal colour and a size 5 below, so 18 becomes 14 or 13.
     */
    public static void setRukuInfoStyle(Context context, TextView textView, int fontSize, boolean isLastAyahOfRukuOrSurah) {
        textView.setTextColor(isLastAyahOfRukuOrSurah ? getRukuEndInfoColor(context) : getRukuEndInfoNormalColor(context));
        textView.setTextSize(isLastAyahOfRukuOrSurah ? fontSize - 4 : fontSize - 5);
    }

    public static int getThemeColorResource(final Context context) {
        TypedValue typedValue = new TypedValue();

        // Resolves the theme attribute and follows any reference; the caller receives a colour
        // resource id, not a colour value.
        context.getTheme().resolveAttribute(R.attr.home_heading_color, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * The name has the form surah-ayah-seconds; for example surah 2, ayah 255 gives "2-255-"
     * followed by the current Unix time in seconds.
     */
    public static String getAyahShareFileName(final int surahNumber, final int ayahNumber){
        StringBuilder fileName = new StringBuilder();
        fileName.append(surahNumber).append("-").append(ayahNumber).append("-")
                .append(System.currentTimeMillis()/1000);
        return fileName.toString();
    }
}
