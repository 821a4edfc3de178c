/*
 * Builds plain text for one ayah or a range of ayat and sends it to the Android share chooser or
 * the clipboard, driven by option dialogs. For one ayah, showShareAyahOptions and showCopyOptions
 * list labels from Settings.AyahCopyShare and pass the chosen label to getContentForShare. That
 * method joins a header from getShareInfo, the escaped Arabic lines from getStartText and the
 * parts the option selects, then strips HTML. For a range, shareMultipleAyat reads a start and end
 * number and checks them against the surah's ayah count, reopening itself on bad input. It then
 * shows a second option dialog whose choice feeds getMultipleShareTextContent. shareAsImage
 * renders a card view to a bitmap and hands it to FileUtils.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;

/**
 * Holds no fields; every method is static, and each call builds its text afresh from the ayah or
 * surah it is given.
 */
public class ShareUtil {

    /**
     * Picks the header layout by whether the option label contains "Tafseer". Tafseer options get
     * the app name, an author line and separate surah and ayah lines. Other options get the
     * al_quran string and the surah on one line. For example, surah 2, ayah 255, non-tafseer,
     * gives "<al_quran> - Surah No. 2 <name>\nAyah No. 255".
     */
    private static String getShareInfo(Context context, String option, String surahLatin,
                                       Integer surahNum, Integer ayahNum) {
        // The contains check is case-sensitive, so the label must spell "Tafseer" with this exact
        // casing to get the longer header.
        boolean isTafseer = option.contains("Tafseer");
        String arabic = context.getString(isTafseer ? R.string.app_name : R.string.al_quran);

        return isTafseer
                ? String.format("%s\n%s\n\n%s %d %s\n%s %d", arabic, "Author: " + context.getString(R.string.author_name),
                "Surah No.", surahNum, surahLatin,
                "Ayah No.", ayahNum)
                : String.format("%s - %s %d %s\n%s %d", arabic,
                "Surah No.", surahNum, surahLatin, "Ayah No.", ayahNum);
    }

    /**
     * Builds the text to share or copy for a single ayah, depending on the selected option.
     * Returns an empty string if anything fails.
     */
    public static String getContentForShare(Context context, Ayah ayah, String option) {
        String result = "";
        // Any exception, such as a null ayah or a failing word lookup, is caught and yields an
        // empty string. Callers do not check for this, so they still share or copy, just with no
        // text.
        try {
            Integer surahNumber = ayah.getSurahNumber();
            Integer ayahNumber = ayah.getAyahNumber();

            //1 Surah Name, Number and Ayah Number
            result = getShareInfo(context, option, ayah.getSurahName(), surahNumber, ayahNumber);
            // The blank line separates the header from the body; the trim at the end removes it
            // again if the body turns out empty.
            result += "\n\n";

            //2 Arabic Ayah text
            String arabicText = getStartText("\n\n", surahNumber, ayahNumber) +
                    ayah.getAyahTextForShare().trim();

            // Two translation forms are read. The simple one is used for ayah with translation,
            // translation only and the complete option. The other is used whenever commentary is
            // included.
            String simpleTranslation = ayah.getSimpleTranslation();
            String translation = ayah.getTranslation();

            String tafseer = ayah.getTafseer();

            // The label is mapped back to an enum constant. Each share constant and its copy twin
            // produce identical text, so sharing and copying differ only in where the caller sends
            // the result.
            Settings.AyahCopyShare selected = Settings.AyahCopyShare.getSelectedOption(option);
            switch (selected) {

                case SHARE_AYAH:
                case COPY_AYAH:
                    result += arabicText;
                    break;

                case SHARE_AYAH_WITH_TRANSLATION:
                case COPY_AYAH_WITH_TRANSLATION:
                    result += arabicText + "\n\nTranslation:\n" + simpleTranslation;
                    break;

                case SHARE_AYAH_WITH_TAFSEER:
                case COPY_AYAH_WITH_TAFSEER:
                    result += arabicText + "\n\nTranslation:\n" + translation + "\n\nCommentary:\n" + tafseer;
                    break;

                case SHARE_AYAH_TRANSLATION_ONLY:
                case COPY_AYAH_TRANSLATION_ONLY:
                    result += "Translation:\n" + simpleTranslation;
                    break;

                case SHARE_AYAH_TAFSEER_ONLY:
                case COPY_AYAH_TAFSEER_ONLY:
                    result += "Commentary:\n" + tafseer;
                    break;

                case SHARE_AYAH_TRANSLATION_TAFSEER:
                case COPY_AYAH_TRANSLATION_TAFSEER:
                    result += "Translation:\n" + translation + "\n\nCommentary:\n" + tafseer;
                    break;

                case SHARE_COMPLETE_AYAH:
                case COPY_COMPLETE_AYAH:

                    // The word-by-word text gets spaces around each colon and a line for each pair.
                    result += arabicText +
                            "\n\nWord by word:\n" + (new AyahTextService())
                                    .getWordsForAyah(context, surahNumber, ayahNumber)
                                    .replace(":", " : ")
                                    .replaceAll("\\|", "\n") +
                            "\n\nTranslation:\n" + simpleTranslation;
                    break;

                // An unmatched option leaves only the header, which survives the trimming below.
                default:
                    break;
            }
            // Line breaks are turned into newlines before tags are stripped; otherwise the next
            // line would delete them as tags and join the lines together.
            result = result.replace("<br/>", "\n").replace("<br>", "\n");
            // The lazy .*? stops at the first '>', so text between tags is kept: "<b>x</b>"
            // becomes "x".
            result = result.replaceAll("<.*?>", ""); // Removes all html tags
            // Trimming drops trailing blank lines, for example when the last appended field is
            // empty.
            result = result.trim();

        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Returns the escaped Arabic text followed by the suffix. For ayah 1 of surah 1 or 9, only the
     * first escaped line is returned. For every other ayah, a second escaped line follows after a
     * newline.
     */
    private static String getStartText(String suffix, Integer surahNumber, Integer ayahNumber) {
        // Bismillah is left out for the first ayah of surah 1 and surah 9
        return (surahNumber.equals(1) || surahNumber.equals(9)) && ayahNumber.equals(1)
                ? "\u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u064e\u0651\u064a\u0652\u0637\u064e\u0627\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062c\u0650\u064a\u0645\u0650" + suffix
                : "\u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u064e\u0651\u064a\u0652\u0637\u064e\u0627\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062c\u0650\u064a\u0645\u0650\n" + "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650" + suffix;
    }

    /**
     * Tafseer options are offered only when the ayah's commentary is not blank, as judged by
     * TextUtil.isEmpty. The chosen label itself, not its index, is passed on, so every label
     * returned here must map back through getSelectedOption.
     */
    public static void showShareAyahOptions(Context context, Ayah ayah) {
        CharSequence[] options = Settings.AyahCopyShare.getShareOptions(!TextUtil.isEmpty(ayah.getTafseer()));

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(options, (dialog, which) -> {

            // The lambda captures the same options array the dialog shows, so which indexes the
            // label the user tapped.
            String shareContent = getContentForShare(context, ayah, options[which].toString());

            // ACTION_SEND with text/plain and EXTRA_TEXT is the standard text share; createChooser
            // asks for the target app each time instead of using a default.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

            context.startActivity(Intent.createChooser(shareIntent, "Share Ayah"));
        });
        builder.show();
    }

    /**
     * Same flow as sharing, but the result goes to the clipboard through AyahUtil and a toast
     * confirms it. An empty result after a failure is still copied and still confirmed.
     */
    public static void showCopyOptions(Context context, Ayah ayah) {
        CharSequence[] options = Settings.AyahCopyShare.getCopyOptions(!TextUtil.isEmpty(ayah.getTafseer()));

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(options, (dialog, which) -> {

            String shareContent = getContentForShare(context, ayah, options[which].toString());

            AyahUtil.setClipboard(context, shareContent);
            Toast.makeText(context, "Ayah copied", Toast.LENGTH_SHORT).show();
        });
        builder.show();
    }

    //================================================================================================
    //================================ Share Multiple Ayat Section: starts here ======================
    //================================================================================================

    public static void shareMultipleAyat(Context context, SurahInfo surahInfo) {
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);

        //now set the layout from here
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        int textColor = ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

        final EditText startingAyah = new EditText(context);
        final EditText endingAyah = new EditText(context);

        // The ayah count bounds both fields and appears in the hints and in every range error
        // message.
        Integer ayahCount = surahInfo.getAyahCount();

        //set the properties for the starting ayah field
        startingAyah.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        startingAyah.setHintTextColor(Color.GRAY);
        // Numeric input plus the three-digit length filter keeps entries below 1000; the range
        // checks on OK then enforce 1 to ayahCount.
        startingAyah.setInputType(InputType.TYPE_CLASS_NUMBER);
        startingAyah.setTextColor(textColor);

        // set the properties for the ending ayah field
        endingAyah.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        endingAyah.setHintTextColor(Color.GRAY);
        endingAyah.setInputType(InputType.TYPE_CLASS_NUMBER);
        endingAyah.setTextColor(textColor);

        TextView startingAyahLabel = new TextView(context);
        startingAyahLabel.setText("\n   Starting Ayah Number");
        startingAyahLabel.setHint("1-" + ayahCount);
        startingAyahLabel.setTextColor(textColor);

        TextView endingAyahLabel = new TextView(context);
        endingAyahLabel.setText("\n   Ending Ayah Number");
        endingAyahLabel.setHint("1-" + ayahCount);
        endingAyahLabel.setTextColor(textColor);

        layout.addView(startingAyahLabel);
        layout.addView(startingAyah);

        layout.addView(endingAyahLabel);
        layout.addView(endingAyah);

        builder.setView(layout);
        builder.setTitle("Share Multiple Ayat");

        // Checks run in order: empty start, start range, empty end, end range, then start after
        // end. Any failure shows a toast and calls this method again, which opens a fresh dialog,
        // so typed values are not carried over.
        builder.setPositiveButton("OK", (dialog, whichButton) -> {
            //validation of the starting ayah
            String startingNumberValue = startingAyah.getText().toString().trim();

            if (startingNumberValue.isEmpty()) {
                Toast.makeText(context, "Invalid Input: Enter Starting Ayah Number between 1 and " + ayahCount,
                        Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            int startingAyat = Integer.parseInt(startingNumberValue);
            // With ayahCount 7, inputs 0 and 8 are rejected while 1 through 7 pass.
            if (startingAyat < 1 || startingAyat > ayahCount) {
                Toast.makeText(context, "Invalid Input: Enter Starting Ayah Number between 1 and " + ayahCount,
                        Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            //validation of the ending ayah
            String endingNumberValue = endingAyah.getText().toString().trim();

            if (endingNumberValue.isEmpty()) {
                Toast.makeText(context, "Invalid Input: Enter Ending Ayah Number between 1 and " + ayahCount,
                        Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            int endingAyat = Integer.parseInt(endingNumberValue);
            if (endingAyat < 1 || endingAyat > ayahCount) {
                Toast.makeText(context, "Invalid Input: Enter Ending Ayah Number between 1 and " + ayahCount,
                        Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            // Equal start and end pass this check, giving a one-ayah range.
            if (startingAyat > endingAyat) {
                Toast.makeText(context, "Invalid Input: Starting Ayah Number must be smaller than Ending Ayah Number",
                        Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            // The second dialog opens only after every check passes. The chosen label both selects
            // the text content and decides, via getSelectedOption, whether it goes to the chooser
            // or the clipboard.
            CharSequence[] options = Settings.CopyShareMultiple.getOptions();
            AlertDialog.Builder builderNew = AyahUtil.getAlertDialog(context);
            builderNew.setTitle("Select Option");
            builderNew.setItems(options, (dialog1, which) -> {
                String method = options[which].toString();
                String shareContent = getMultipleShareTextContent(context, surahInfo, startingAyat, endingAyat, method);

                switch (Settings.CopyShareMultiple.getSelectedOption(method)) {
                    case SHARE_ARABIC_WITH_TRANSLATION:
                    case SHARE_TRANSLATION_ONLY:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

                        context.startActivity(Intent.createChooser(shareIntent, "Share Multiple Ayat"));
                        break;

                    case COPY_ARABIC_WITH_TRANSLATION:
                    case COPY_TRANSLATION_ONLY:
                        AyahUtil.setClipboard(context, shareContent);
                        Toast.makeText(context, "Multiple Ayat copied!", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            });
            builderNew.show();
        });

        // Cancel only dismisses the dialog; nothing is built or shared.
        builder.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        builder.show();
    }

    /**
     * Options with translation get the escaped Arabic opening lines, the Arabic text of the range
     * and then its translation. Other options get only the translation, preceded by an English
     * opening line unless the range starts at ayah 1 of surah 1 or 9. The whole text then passes
     * through TextUtil.getFormattedText.
     */
    private static String getMultipleShareTextContent(Context context, SurahInfo surahInfo,
                                                      Integer startingAyat, Integer endingAyat, String shareOption) {

        AyahTextService service = new AyahTextService();

        String result = getMultipleShareInfo(surahInfo, startingAyat, endingAyat) + "\n\n";
        Integer surahNum = surahInfo.getSurahNumber();
        // True only when the range begins at ayah 1 of surah 1 or 9. For example, surah 9, ayat
        // 1-5, adds just the first escaped line in the Arabic case and no English line in the
        // translation case.
        boolean isBiSmillah = (surahNum.equals(1) || surahNum.equals(9)) && startingAyat.equals(1);

        if (Settings.CopyShareMultiple.isCopyShareWithTranslation(shareOption)) {
            result = (isBiSmillah
                    ? result + "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645\n\n" :
                    result + "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645\n\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n") +
                    service.getMultipleAyahTextForShare(context, surahNum, startingAyat, endingAyat) +
                    "\n\nTranslation:\n" +
                    service.getMultipleAyahTranslationForShare(context, surahNum, startingAyat, endingAyat);
        } else {
            result = (isBiSmillah
                    ? result
                    : result + "In the name of Allah, the Merciful, the Compassionate\n\n") + service.getMultipleAyahTranslationForShare(context, surahNum, startingAyat, endingAyat);
        }

        // getFormattedText also turns "-r-n" markers into newlines and removes every '|', '\', '&'
        // and '¬', so those characters never reach the shared text.
        return TextUtil.getFormattedText(result.trim());
    }

    /**
     * Produces, for example, "Quran - Surah No. 2 <Arabic name>\nAyah No. 1-5". It uses the
     * surah's Arabic name, while the single-ayah header uses the ayah's own surah name.
     */
    private static String getMultipleShareInfo(SurahInfo surahInfo, Integer startingAyat, Integer endingAyat) {
        return String.format("%s - %s %d %s\n%s %d-%d", "Quran", "Surah No.",
                surahInfo.getSurahNumber(), surahInfo.getNameArabic(),
                "Ayah No.", startingAyat, endingAyat);
    }
    //================================================================================================
    //================================ Share Multiple Ayat Section: ends here ========================
    //================================================================================================

    public static void shareAsImage(Context context, CardView cardContainer, String cardFileName) {
        FileUtils.shareImage(context, ViewUtils.viewToBitmap(cardContainer), cardFileName);
    }
}
