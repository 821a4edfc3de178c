/*
 * Shows one of three fixed introduction texts in a single text view, with a toolbar title to
 * match, chosen by a "type" string extra on the launching intent. onCreate applies the theme and
 * inflates the layout. It then reads the extra into two flags, builds the toolbar and styles the
 * text view, and finally renders the chosen string through TextUtil as HTML. Both the title and
 * the body read the flags in the same priority order, so they always refer to the same
 * introduction. Pressing the toolbar's up button closes the screen.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

/**
 * Holds no state beyond the two flags decoded from the intent and the text view reference.
 * Everything is computed once in onCreate.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Captured in a field initializer, so it is the activity itself. It is only used from onCreate
     * onward, when the activity is attached and settings lookups through it are valid.
     */
    private final Context context = this;

    /**
     * Null until initTextView runs. Any use before that in onCreate would throw.
     */
    private TextView textView;

    /**
     * Set only in initParams. When the extra is missing or matches neither keyword, both flags
     * stay false and the app introduction is shown.
     */
    private boolean authorIntro;
    /**
     * Cannot be true together with authorIntro, since one string cannot equal both keywords. The
     * author check still comes first in every branch.
     */
    private boolean tafseerIntro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first so the framework can restore state before the activity touches its
        // window.
        super.onCreate(savedInstanceState);

        // Placed before setContentView so whatever this applies to the context and window is in
        // place when the layout is inflated. Android does not restyle views that are already
        // inflated.
        Settings.Theme.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_about);

        // Order matters here. The flags must be set before loadToolbar and getText read them, and
        // initTextView must assign textView before the final line uses it.
        initParams();
        loadToolbar();
        initTextView();

        TextUtil.setHtmlText(textView, getText());
    }

    /**
     * Starts from the app introduction and overrides it only on a matching flag. For example, an
     * extra of "AuthorIntro" sets authorIntro through the case-insensitive match, so the first
     * branch returns the author text. The app text is still built first, but it is a constant, so
     * this costs nothing.
     */
    private String getText() {
        String text = getAppIntroductionText();
        // Checked before tafseerIntro, mirroring loadToolbar so the title and body cannot
        // disagree.
        if (authorIntro) {
            text = getAuthorIntroductionText();
        } else if (tafseerIntro) {
            text = getTafseerIntroductionText();
        }

        return text;
    }

    /**
     * Styles the view from the user's stored English font and size before any text is set. Font
     * and size are therefore read once per creation and not re-read while the screen is open.
     */
    private void initTextView() {
        // Depends on activity_about containing a view with this id. Otherwise this returns null
        // and the next line throws.
        textView = findViewById(R.id.about_text);
        textView.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        // The single-argument setTextSize treats the value as scaled pixels (sp), so the stored
        // preference is scaled by the system font-size setting.
        textView.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));
    }

    /**
     * Runs once per creation and reads only the launching intent.
     */
    private void initParams() {
        // Returns null when the caller sent no "type" extra.
        String type = getIntent().getStringExtra("type");
        // Calling equalsIgnoreCase on the literal makes a null or unknown type yield false instead
        // of throwing. Matching ignores case, so "AUTHORINTRO" also selects the author text.
        authorIntro = "authorIntro".equalsIgnoreCase(type);
        tafseerIntro = "tafseerIntro".equalsIgnoreCase(type);
    }

    /**
     * Installs the layout's toolbar as the action bar, then sets its title and up button.
     */
    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        // Must precede getSupportActionBar, which otherwise would not return this toolbar.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null. In that case the title and up button are skipped
        // and only the body text reflects the chosen type.
        if (actionBar != null) {

            Resources res = getResources();

            // The default title, used when neither flag is set. It pairs with the app introduction
            // returned by getText.
            String title = res.getString(R.string.app_introduction);
            if (authorIntro) {
                title = res.getString(R.string.main_menu_author_introduction);
            } else if (tafseerIntro) {
                title = res.getString(R.string.main_menu_tafseer_introduction);
            }
            actionBar.setTitle(title);
            // Shows the up arrow. Taps on it arrive in onOptionsItemSelected with the id
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Asks the action bar to show the home affordance alongside the up arrow.
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Handles the toolbar's up arrow. Other menu items go straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing pops this screen and returns to whichever activity launched it, rather than
        // navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            // Closes the activity. The item is still passed to the superclass below.
            this.finish();
        }
        // Reached for every item, including home after finish, so the returned value is whatever
        // the superclass reports.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Delegates to the superclass only. No layout or text is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The default body, shown when the type extra is missing or unrecognised. Paragraphs are
     * separated by double newlines. The text reaches the view through TextUtil.setHtmlText, so how
     * those newlines render depends on that helper.
     */
    private String getAppIntroductionText() {
        return
                "All praise and thanks be to Allah Taa'la, the Creator and Sustainer of whole universe and peace and blessings are upon our Beloved Prophet Muhammad.\n\n" +
                        "I am immensely grateful to Allah Taa'la that He has given me this opportunity to work for His deen (Religion, Islam) and be able to create resources for Quran and Hadith education.\n\n" +
                        "I firmly believe that the true success of human beings lie only in the obedience of Quran and Sunnah. Being Muslim it is our duty to understand Quran and Sunnah, act upon their teachings and spread this knowledge to whole humanity. The purpose of creating this app is to present the Quran in such a way that it is easy to read, understand and share.\n\n" +
                        "I pray that Allah Taa'la accept this small effort, make it a source of strength for our Imaan (Faith) and our love for Allah and His Messenger (pbuh) and a source of salvation for myself, my parents, family and whole Muslim Ummah. Ameen\n\n" +
                        "Remember me in your prayers.\n\n" +
                        "Adam Karim\n";
    }

    /**
     * Returned only when the type matches "authorIntro" ignoring case. Non-ASCII letters,
     * right-to-left script and directional formatting characters are written as Unicode escapes,
     * so the source file stays ASCII while the view shows the intended characters. Like the other
     * texts, it is rendered through TextUtil.setHtmlText.
     */
    private String getAuthorIntroductionText() {
        return "Mu\u1e25ammad Shaf\u012b\u2018 ibn Mu\u1e25ammad Y\u0101s\u012bn \u2018Us\u0331m\u0101n\u012b Deoband\u012b (Urdu: \u0645\u062d\u0645\u062f \u0634\u0641\u06cc\u0639 \u0628\u0646 \u0645\u062d\u0645\u062f \u064a\u0627\u0633\u06cc\u0646 \u0639\u062b\u0645\u0627\u0646\u06cc \u062f\u06cc\u0648\u0628\u0646\u062f\u06cc\u202c\u200e; Arabic: \u0645\u062d\u0645\u062f \u0634\u0641\u064a\u0639 \u0628\u0646 \u0645\u062d\u0645\u062f \u064a\u0627\u0633\u064a\u0646 \u0627\u0644\u0639\u062b\u0645\u0627\u0646\u064a \u0627\u0644\u062f\u064a\u0648\u0628\u0646\u062f\u064a\u200e, Mu\u1e25ammad Shaf\u012b\u2018 ibn Mu\u1e25ammad Y\u0101s\u012bn al-\u2018Uthm\u0101n\u012b ad-Diy\u016bband\u012b; c. 25 January 1897 \u2013 6 October 1976), often referred to as Mufti Muhammad Shafi, was a Pakistani Sunni Islamic scholar of the Deobandi school of Islamic thought. A Hanafi jurist and mufti, he was also an authority on shari'ah, hadith, tafsir (Qur'anic exegesis), and tasawwuf (Sufism). Born in Deoband, British India, he graduated in 1917 from Darul Uloom Deoband, where he later taught hadith and held the post of Chief Mufti. He resigned from the school in 1943 to devote his time to the Pakistan Movement. After the independence he moved to Pakistan, where he established Darul Uloom Karachi in 1951. Of his written works, his best-known is Ma'ariful Qur'an, a tafsir of the Qur'an.\n" +
                "\n" +
                "Birth and early childhood:\n" +
                "Muhammad Shafi, son of Maulana Muhammad Yasin, was born on 21 Sha'ban 1314 AH (c. 25 January 1897) in Deoband, British India (in present-day Saharanpur district, Uttar Pradesh, India) to an Usmani family. He was given the name \"Muhammad Shafi\" (\u0645\u062d\u0645\u062f \u0634\u0641\u064a\u0639) by his father's shaikh, Maulana Rashid Ahmad Gangohi, though he was originally named \"Muhammad Mubin\" (\u0645\u062d\u0645\u062f \u0645\u0628\u06cc\u0646) by his grandfather, Khalifah Tahsin Ali. Shafi grew up in a religious environment. As a child he played in the courtyard of Darul Uloom Deoband and sat in the company of his father, who was a teacher at the school.\n" +
                "\n" +
                "Education\n" +
                "At about the age of five, Shafi began nazirah (reading of the Qur'an) with Hafiz Muhammad Azim at the Darul Uloom. After reading the Qur'an, he did hifz (memorization of the Qur'an) with Hafiz Abdul Azim and Hafiz Namdar Khan. In 1325 AH (1907/1908) he commenced the study of Urdu, Persian, mathematics and other subjects at Darul Uloom Deoband, which he completed within the next five years under the supervision of his father. He studied arithmetic and Euclid from his uncle Munshi Manzur Ahmad and tajwid from Qari Muhammad Yusuf Miruthi. Along with teaching Shafi the Persian books, Maulana Yasin also instructed him in the elementary Arabic books of sarf (morphology), nahw (grammar), and fiqh (jurisprudence), up to Fusul-i Akbari, Hidayat an-Nahw, and Munyat al-Musalli.\n" +
                "\n" +
                "In 1330 AH (1912) or 1331 AH (1913) Shafi was formally enrolled in the upper level Arabic classes of Darul Uloom Deoband. He did Daurah Hadith in 1335 AH (1916/1917) under the supervision of Anwar Shah Kashmiri, and completed his education in 1336 AH (1917/1918). The teachers under whom Shafi formally studied included:\n" +
                "\n" +
                "Allamah Anwar Shah Kashmiri\n" +
                "Allamah Shabbir Ahmad Usmani\n" +
                "Maulana Mufti Azizur Rahman Usmani\n" +
                "Maulana Sayyid Miyan Asghar Husain Deobandi\n" +
                "Maulana Muhammad Izaz Ali Amrohi\n" +
                "Maulana Muhammad Rasul Khan\n" +
                "Maulana Muhammad Ibrahim Balliyawi\n" +
                "Maulana Ghulam Rasul Hazarwi\n" +
                "Maulana Muhammad Ahmad ibn Muhammad Qasim Nanautawi\n" +
                "Foremost among his teachers was Anwar Shah Kashmiri, who was the school's Sadr Mudarris (head teacher). Some of the books Shafi studied with him were Sahih al-Bukhari, Jami' at-Tirmidhi (with the exception of a small part), at-Tirmidhi's Shama'il and 'Ilal, al-Falsafah al-'Arabiyah on modern philosophy, and Sharh an-Nafisi on medicine (tibb). Shafi was among Kashmiri's closest students, and Kashmiri would later select Shafi for assistance in refuting the Ahmadiyya Movement. Shafi studied Sahih Muslim and half of Hidayah with Shabbir Ahmad Usmani, whom he would later accompany in the movement to create Pakistan. With Maulana Asghar Husain he studied the hadith collections Sunan Abu Dawud, Sunan an-Nasa'i, and the remainder of Jami' at-Tirmidhi. With Azizur Rahman, head of the Darul Uloom's Fatwa Department, Shafi studied the Muwatta of Imam Malik in the transmission of Yahya ibn Yahya and the transmission of ash-Shaybani, at-Tahawi's Sharh Ma'ani al-Athar, Tafsir al-Jalalayn, Mishkat al-Masabih, Ibn Hajar's Sharh Nukhbat al-Fikar, and Hisn-i Hasin. He studied Sunan Ibn Majah with Ghulam Rasul Hazarwi. With Izaz Ali he studied all the books of literature, Maibazi's Sharh Hidayat al-Hikmah, at-Taftazani's Sharh al-'Aqa'id al-Nasafiyah, Ubayd Allah al-Mahbubi's Sharh al-Wiqayah, and some other treatises. With Maulana Muhammad Ibrahim he studied Sadra and Shams al-Bazighah.\n" +
                "\n" +
                "After Daurah a few books still remained, including Qazi, Mir Zahid, and Umur-i 'Ammah\u2014these were completed in 1336 AH (1917/1918). In that year Shafi was also appointed to teach some lessons.\n" +
                "\n" +
                "Teaching career:\n" +
                "Maulana Shafi was formally appointed as a teacher in Darul Uloom Deoband in 1337 AH (1918/1919). He began teaching the elementary level books of the curriculum and eventually reached the level of Daurah Hadith. The first book of Daurah level that he was given was Muwatta Imam Malik, and he later taught other books. In 1354 AH (1935/1936) he was entrusted with teaching Sunan Abu Dawud for some time in place of Maulana Asghar Husain. On Husain's request he was given this lecture permanently, and he taught it until he left Darul Uloom Deoband in 1362 AH (1943). Shafi was regarded as an exceptional lecturer on many subjects, but two of his lessons were most famous\u2014one was Sunan Abu Dawud, and the other was Maqamat al-Hariri in Arabic literature. After leaving Darul Uloom Deoband, he taught Sahih al-Bukhari for three months at Jamiah Islamiyah Dabhel, filling in for Maulana Shabbir Ahmad Usmani.\n" +
                "\n" +
                "Shafi established Darul Uloom Karachi in Shawwal 1370 AH (1951). There he taught Sahih al-Bukhari for several years, as well as Muwatta Malik and Shama'il at-Tirmidhi. Whenever due to health or other responsibilities he was unable to teach the whole of Bukhari, then those years he would teach until the Book of Wudu, and other teachers would cover the remainder. In the last four years of his life, he was bedridden and thus unable to teach regularly. However, on the insistence of students and teachers, every year he taught the first lesson of Sahih al-Bukhari and the last lessons of the Sihah Sittah.\n" +
                "\n" +
                "Issuance of fatawa:\n" +
                "From the beginning of his teaching career Maulana Shafi frequently assisted Mufti Azizur Rahman, then head of the school's fatwa department. Azizur Rahman resigned from the Darul Uloom in 1344 AH (1925/1926). Others occupied the post of Sadr Mufti (Chief Mufti) until the Majlis-e-Shura of Darul Uloom Deoband appointed Shafi to the post on 28 Rabi al-Awwal 1350 AH (c. 13 August 1931). In additions to undertaking the duties of fatwa-writing, Shafi also continued to teach some books of hadith and tafsir.\n" +
                "\n" +
                "In Rajab 1351 (November 1932) Shafi published a tract entitled Nihayat al-arab fi ghayat an-nasab on caste. The weavers of the Deoband area (who were regarded as a lower caste) revolted against the fatwa, and from early 1353 AH (1934/1935) to late 1354 AH (1935/1936) rallies were held and threats were made against Shafi, in response to which a group of teachers took to acting as his bodyguards. Several scholars wrote or spoke in defense of the fatwa, including Shafi's shaikh Ashraf Ali Thanawi, Sayyid Asghar Husain, and Husain Ahmad Madani. Due to the controversy, Shafi asked to be transferred to the teaching department, a request that was eventually granted by the Majlis-e-Shura in Sha'ban 1354 AH (c. November 1935).\n" +
                "\n" +
                "Shafi remained in the teaching department over the next few years, during which two other ulama held the post of Sadr Mufti. On 25 Safar 1359 AH (c. 4 April 1940), Shafi was appointed to the office a second time. He held the post until he left Darul Uloom Deoband in Rabi al-Awwal 1362 AH (March 1943).\n" +
                "\n" +
                "Estimates of the number of fatwas that he issued while at Darul Uloom Deoband range from 26,000 to over 40,000. Some of Muhammad Shafi's fatwas have been published in eight large volumes titled Imdad al-Muftin, while the majority remain unpublished.\n" +
                "\n" +
                "Sufism:\n" +
                "From an early age, Shafi frequently attended the gatherings of Maulana Mahmud Hasan. Then when Mahmud Hasan was imprisoned in Malta, Shafi consulted Maulana Ashraf Ali Thanawi. Mahmud Hasan returned to Deoband on 20 Ramadan 1338 AH (June 1920). In 1339 AH (1920) Shafi gave bay'at (allegiance) at his hand. However, Mahmud Hasan died a few months later on 18 Rabi al-awwal AH (November 1920). Shafi returned to Thanawi after Mahmud Hasan's death. In Rabi ath-thani 1349 AH (1930) he received ijazat-i bay'at (permission to take disciples) and khilafah (spiritual successorship).\n" +
                "\n" +
                "Pakistan Movement:\n" +
                "At the time Muhammad Shafi was teaching at Darul Uloom Deoband, Indians were struggling for independence from the British. When the All-India Muslim League was formed to campaign for the creation of a separate Muslim state, Ashraf Ali Thanvi instructed all ulama and Muslims in general to support this campaign. Muhammad Shafi, with other scholars including Zafar Ahmad Usmani, joined the Jamiat Ulema-e-Islam, a council of Islamic scholars formed by Shabbir Ahmad Usmani to campaign for the creation of Pakistan. In 1363 AH (1944) Muhammad Shafi resigned from teaching and issuing fatwas at Darul Uloom Deoband in order to devote his time to the movement for the creation of Pakistan. He toured India, gave speeches, and issued fatwas for this purpose.\n" +
                "\n" +
                "Migration to Pakistan:\n" +
                "After independence, in 1367 AH (1948), Muhammad Shafi left his hometown of Deoband and immigrated to Pakistan. He founded Darul Uloom Karachi in 1370 AH (1950/1951). Muhammad Shafi died on 10 Shawwal 1396 (6 October 1976).\n" +
                "\n" +
                "Works:\n" +
                "He wrote around one hundred books explaining the Quran and interpreting Islamic law. His best-known and most widely translated work is the Ma'ariful Qur'an (\"The Wisdom of the Quran\"), which he finished (in Urdu) four years before his death. This work, a commentary on the entire Quran, began as a series of weekly lectures on Radio Pakistan that ran for ten years.";
    }

    private String getTafseerIntroductionText() {
        return
                "";
    }
}
