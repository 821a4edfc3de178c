/*
 * Shows one ayah's Arabic text and plays its recitation, then advances ayah by ayah and from one
 * surah into the next. Intent extras choose the starting surah and ayah. updateAyahText loads and
 * styles the text. playAudio feeds one shared MediaPlayer from a downloaded file or a streaming
 * URL. The button listeners and the player's completion callback both read and change the same
 * fields: surahNumber, ayahNumber, bismillahPlayed, repeatPlayCount and preparingAudio. The
 * completion callback decides whether to repeat, finish, play the opening invocation (the
 * recitation of Surah 1 Ayah 1), or move on. stopAudio releases the player, so a later play
 * request builds a new one.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.audio;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.TextUtil;

import java.io.IOException;

/**
 * Implements the seek bar listener so user drags on the player seek bar reach onProgressChanged
 * through this activity.
 */
public class AudioActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Alias of the activity itself, used for Toasts, preferences and resource lookups, including
     * inside listener lambdas and anonymous classes.
     */
    private final Context context = this;
    private final AyahTextService ayahTextService = new AyahTextService();

    private SurahInfo selectedSurah;
    private Ayah ayah;

    private int surahNumber;
    private int ayahNumber;


    private TextView ayahTextView;
    private TextView rukuInfoTextView;
    private TextView repeatText;
    private View separatorView;

    private Integer arabicTextColor;
    private Integer englishTextColor;
    private Integer arabicFontSize;
    private Integer englishFontSize;
    private Typeface arabicFont;
    private Typeface translationFont;
    private Typeface alQalamFont;
    /**
     * Replays already done for the current ayah. It is compared against the stored repeat count on
     * completion and reset to 0 whenever the ayah changes.
     */
    private int repeatPlayCount = 0;
    /**
     * True from the start of playAudio until the prepared callback runs. While true, the play
     * button only shows a buffering Toast and seek bar drags are ignored.
     */
    private boolean preparingAudio = false;
    /**
     * Set after the translation track has been queued in the completion callback, so the next
     * completion advances instead of playing the translation again.
     */
    private boolean translationPlayed = false;


    private boolean playRecitation;
    private boolean exitOnComplete;

    private boolean showRukuInfo;
    private boolean muhammadiFontSelected;
    private boolean qalamFontSelected;

    private Toolbar toolbar;

    private CardView wordsCardView;
    private CardView startCardView;
    private CardView tafseerCardView;
    private CardView translationCardView;
    /**
     * Created with the looper of the thread that constructs the activity. The seek bar refresh
     * runnables are posted to it.
     */
    private final Handler seekBarHandler = new Handler();
    private ImageButton buttonNext;
    private ImageButton buttonPrevious;
    private ImageButton buttonForward;
    private ImageButton buttonRewind;
    private ImageButton buttonRepeat;
    private ImageButton buttonTranslation;
    private ImageButton buttonPlay;
    private TextView infoText;
    private SeekBar seekBar;
    private TextView currentTime;
    private TextView totalTime;
    /**
     * Milliseconds jumped by the forward and rewind buttons. It is fixed once in setInputParams.
     */
    private int seekTime;
    /**
     * True means the invocation should not be played before the current ayah. isPlayBismillah and
     * the completion callback read it to decide whether the Surah 1 Ayah 1 recitation comes first.
     */
    private boolean bismillahPlayed;
    private MediaPlayer mediaPlayer;
    /**
     * Must be true for the pause, forward and rewind actions to act on a running player.
     */
    private boolean playingAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_audio);
        loadToolbar();
        // Must run before initViewComponents and updateAyahText: the button hiding reads
        // exitOnComplete, and adjustSurahAndAyahNumber needs selectedSurah.
        setInputParams();

        initViewComponents();
        updateAyahText();
        // Runs after initViewComponents because initStyles sets playingAudio to false. This call
        // turns it back on before the first playAudio.
        initAudioPlayerFields();
        playAudio(infoText, playRecitation, false);
    }


    /**
     * Load Toolbar
     */
    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    private void initAudioPlayerFields() {
        playingAudio = true;
        // Surahs 1 and 9 never get the invocation, and exit-on-complete mode skips it. For
        // example, opening surah 2 at any ayah leaves this false, so the Surah 1 Ayah 1 recitation
        // plays first.
        bismillahPlayed = surahNumber == 1 || surahNumber == 9 || exitOnComplete;
    }

    private void updateAyahText() {
        try {
            // Clamps out-of-range numbers before the ayah is fetched, so getAyah and the card
            // logic see valid values.
            adjustSurahAndAyahNumber();
            ayah = ayahTextService.getAyah(context, surahNumber, ayahNumber);
            setAyahText();
            setTranslationAndTafseer();
            setRukuInfo();
            setStartCard();
            setWordByWord();
            setTextLineSpacing();
            saveLastRead();
        } catch (Exception ex) {
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void adjustSurahAndAyahNumber() {
        // For example, surahNumber 115 or 0 becomes 1, and selectedSurah is reloaded so the ayah
        // check below uses surah 1's count.
        if (surahNumber < 1 || surahNumber > 114) {
            surahNumber = 1;
            selectedSurah = ayahTextService.getSurahInfoBySurah(context, 1);
        }
        // An ayah number past the surah's ayah count, or below 1, falls back to the first ayah of
        // the surah.
        if (ayahNumber < 1 || ayahNumber > selectedSurah.getAyahCount()) {
            ayahNumber = 1;
        }
    }

    private void saveLastRead() {
        PreferenceUtil.setLastReadAuto(context,surahNumber,ayahNumber);
    }

    private void setInputParams() {
        Intent intent = getIntent();
        // Missing extras default to surah 1, ayah 1.
        surahNumber = intent.getIntExtra("surahNumber", 1);
        ayahNumber = intent.getIntExtra("ayahNumber", 1);
        // The recitation flag is set to false here, so seekTime below resolves to 10000 ms and
        // playAudio is called with false for it.
        playRecitation = false;
        exitOnComplete = intent.getBooleanExtra("exitOnComplete", false);
        selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
        seekTime = playRecitation ? 5000 : 10000;
    }


    private void initStyles() {
        arabicTextColor = Settings.TextColor.getSelectedArabicTextColor(context);
        englishTextColor = Settings.TextColor.getSelectedEnglishTextColor(context);
        arabicFont = Settings.ArabicFont.getSelectedFont(context);
        translationFont = Settings.EnglishFont.getSelectedFont(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        alQalamFont = Settings.ArabicFont.ALQALAM.getFont(context);
        showRukuInfo = Settings.AyahShowHide.showRukuInfo(context);
        muhammadiFontSelected = Settings.ArabicFont.isMuhammadiFontSelected(context);
        qalamFontSelected = Settings.ArabicFont.isQalamFontSelected(context);
        // Overwritten to true by initAudioPlayerFields later in onCreate.
        playingAudio = false;
    }

    private void initViewComponents() {

        initStyles();
        initTextComponents();
        initAudioControls();
        addNextAyahChangeListener();
        addPreviousAyahChangeListener();
        addForwardButtonListener();
        addRewindButtonListener();
        addRepeatButtonListener();
        addTranslationButtonListener();
        addPlayButtonListener();

        // In exit-on-complete mode only the single requested ayah is played, so ayah navigation is
        // hidden.
        hideButtonsForExitOnComplete();
    }

    private void hideButtonsForExitOnComplete() {
        if (exitOnComplete) {
            buttonNext.setVisibility(View.GONE);
            buttonPrevious.setVisibility(View.GONE);
        }
    }

    private void addPlayButtonListener() {
        buttonPlay.setOnClickListener(view -> {
            // Taps during asynchronous preparation are ignored, so the player is never started
            // before it is prepared.
            if (preparingAudio) {
                Toast.makeText(context, "Buffering Audio...", Toast.LENGTH_SHORT).show();
                return;
            }
            // A playing player is paused. A paused or completed one is restarted, and the seek bar
            // loop is rescheduled because it stops once the player is not playing.
            if (playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                buttonPlay.setImageResource(R.drawable.ic_play);
            } else if (mediaPlayer != null) {
                mediaPlayer.start();
                updateSeekBar();
                buttonPlay.setImageResource(R.drawable.ic_pause);
            } else {
                initAudioPlayerFields();
                playAudio(infoText, playRecitation, false);
            }
        });
    }

    private void addRepeatButtonListener() {
        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer val = 0;
                try {
                    // An empty label makes parseInt throw, which leaves val at 0. Repeat off
                    // therefore moves to 1 on the next tap.
                    val = Integer.parseInt(repeatText.getText().toString());
                } catch (Exception ex) {

                }

                // Cycles through repeat counts 1 -> 3 -> 5 -> off
                switch (val) {
                    // Any stored value other than 0, 1, 3 or 5 matches no case, and the tap
                    // changes nothing.
                    case 0:
                        setRepeatValue(1);
                        break;
                    case 1:
                        setRepeatValue(3);
                        break;
                    case 3:
                        setRepeatValue(5);
                        break;
                    // Turning repeat off clears the label, greys the icon with the separator
                    // color, and stores 0 so the completion callback stops repeating.
                    case 5:
                        repeatText.setText("");
                        setRepeatButtonTint(R.color.separator);
                        PreferenceUtil.setRepeatCount(context, 0);
                        break;
                }
            }

            private void setRepeatValue(Integer value) {
                repeatText.setText("" + value);
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's icon_color attribute to a color resource id, so the active
                // tint follows the current theme.
                AudioActivity.this.getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
                int colorId = typedValue.resourceId;
                setRepeatButtonTint(colorId);
                PreferenceUtil.setRepeatCount(context, value);
            }

            private void setRepeatButtonTint(int colorId) {
                ImageViewCompat.setImageTintList(buttonRepeat, ColorStateList.valueOf(ContextCompat.getColor(context,colorId)));

            }
        });
    }

    private void addTranslationButtonListener() {
        buttonTranslation.setOnClickListener(view -> {

                    // Toggles the stored play-translation flag, which the completion callback
                    // reads on each completion.
                    if (PreferenceUtil.isPlayTranslation(context)) {
                        PreferenceUtil.setPlayTranslation(context, false);
                        Toast.makeText(context, "Play Translation: OFF", Toast.LENGTH_SHORT).show();

                    } else {
                        PreferenceUtil.setPlayTranslation(context, true);
                        // Turning translation on reapplies fonts to the text views and reloads the
                        // current ayah.
                        initTextComponents();
                        updateAyahText();
                        Toast.makeText(context, "Play Translation: ON", Toast.LENGTH_SHORT).show();

                    }
                    // Runs after either branch and leaves the translation button hidden again.
                    initTranslationButton();
                }
        );
    }

    /**
     * Find the text views and apply fonts, sizes and colors
     */
    private void initTextComponents() {
        ayahTextView = findViewById(R.id.ayah_text);
        ayahTextView.setTypeface(arabicFont);
        ayahTextView.setTextSize(arabicFontSize);
        ayahTextView.setTextColor(arabicTextColor);
        wordsCardView = findViewById(R.id.words_card_view);
        startCardView = findViewById(R.id.start_card);
        tafseerCardView = findViewById(R.id.tafseer_card_view);
        translationCardView = findViewById(R.id.translation_card_view);
        rukuInfoTextView = findViewById(R.id.ruku_info_text);
        separatorView = findViewById(R.id.ruku_info_text_separator);

        TextView ayahTranslation = findViewById(R.id.ayah_translation);
        ayahTranslation.setTextColor(englishTextColor);
        ayahTranslation.setTypeface(translationFont);
        ayahTranslation.setTextSize(englishFontSize);

        TextView ayahTafseer = findViewById(R.id.ayah_tafseer);
        ayahTafseer.setTextColor(englishTextColor);
        ayahTafseer.setTypeface(translationFont);
        ayahTafseer.setTextSize(englishFontSize);

        TextView startText = findViewById(R.id.start_text);
        startText.setTypeface(arabicFont);
        startText.setTextSize(arabicFontSize);
        startText.setTextColor(arabicTextColor);
        ayahTranslation.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void initAudioControls() {

        buttonNext = findViewById(R.id.buttonNext);
        buttonPrevious = findViewById(R.id.buttonPrevious);
        buttonForward = findViewById(R.id.buttonFastNext);
        buttonRewind = findViewById(R.id.buttonFastPrevious);
        buttonRepeat = findViewById(R.id.buttonRepeat);
        buttonTranslation = findViewById(R.id.buttonUrduTranslation);
        buttonPlay = findViewById(R.id.buttonPlay);

        seekBar = findViewById(R.id.playerSeekBar);
        currentTime = findViewById(R.id.textCurrentTime);
        totalTime = findViewById(R.id.textTotalTime);
        infoText = findViewById(R.id.textInfo);
        initRepeatButton();
        initTranslationButton();
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void initTranslationButton() {
        // The translation button is set to GONE every time this runs, from initAudioControls and
        // from its own click handler.
        buttonTranslation.setVisibility(View.GONE);
    }

    private void initRepeatButton() {
        repeatText = findViewById(R.id.textRepeat);
        repeatPlayCount = 0;
        // A stored repeat count above 0 restores the label and the themed tint. Otherwise the
        // button shows as off in the separator color.
        int repeatValue = PreferenceUtil.getRepeatCount(context);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
        if (repeatValue > 0) {
            repeatText.setText(String.valueOf(repeatValue));
            ImageViewCompat.setImageTintList(buttonRepeat, ColorStateList.valueOf(ContextCompat.getColor(context,typedValue.resourceId)));
        } else {
            repeatText.setText("");
            ImageViewCompat.setImageTintList(buttonRepeat, ColorStateList.valueOf(ContextCompat.getColor(context,R.color.separator)));

        }
    }

    private void addRewindButtonListener() {
        buttonRewind.setOnClickListener(view -> {
            if (playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Clamped at 0. For example, at 7000 ms a 10000 ms rewind seeks to 0.
                mediaPlayer.seekTo(Math.max(currentPosition - seekTime, 0));
            }
        });
    }

    private void addForwardButtonListener() {
        buttonForward.setOnClickListener(view -> {
            if (playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Clamped at the track duration. For example, 3000 ms before the end, a forward
                // seeks straight to the end.
                mediaPlayer.seekTo(Math.min(currentPosition + seekTime, mediaPlayer.getDuration()));
            }
        });
    }


    //Listener for Previous Ayah Button
    private void addPreviousAyahChangeListener() {
        buttonPrevious.setOnClickListener(view -> {
            // Going back never crosses into the previous surah. At ayah 1 only a Toast is shown.
            if (ayahNumber == 1) {
                Toast.makeText(context, "Viewing first ayah of Surah", Toast.LENGTH_LONG).show();
                return;
            }
            ayahNumber = ayahNumber - 1;
            // A new ayah starts with no replays done. The text is refreshed before playAudio so
            // both show the same ayah.
            repeatPlayCount = 0;
            resetTimeAndPlayButton(true);
            updateAyahText();
            playAudio(infoText, playRecitation, false);
        });
    }

    private void resetTimeAndPlayButton(boolean resetTotalTime) {
        currentTime.setText(R.string.zero_time);
        // Repeat completions pass false so the total duration label stays for the replay.
        if (resetTotalTime) {
            totalTime.setText(R.string.zero_time);
        }
        buttonPlay.setImageResource(R.drawable.ic_play);
    }

    private void addNextAyahChangeListener() {
        buttonNext.setOnClickListener(view -> {
            // On the last ayah the next surah starts at ayah 1. On the last ayah of surah 114
            // nothing changes.
            if (ayahNumber == selectedSurah.getAyahCount()) {
                if (surahNumber == 114) {
                    Toast.makeText(context, "Viewing last Surah", Toast.LENGTH_LONG).show();
                    return;
                }

                ayahNumber = 1;
                surahNumber = surahNumber + 1;
                selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                // Entering a new surah clears the flag so its invocation plays first, except for
                // surah 9.
                bismillahPlayed = surahNumber == 9;
            } else {
                ayahNumber = ayahNumber + 1;
                // Moving within a surah marks the invocation as done, so it is not played before a
                // later ayah.
                if (!bismillahPlayed) {
                    bismillahPlayed = true;
                }
            }
            repeatPlayCount = 0;
            resetTimeAndPlayButton(true);
            updateAyahText();
            playAudio(infoText, playRecitation, false);
        });
    }




    private void setTranslationAndTafseer() {
        // Translation and commentary cards stay hidden on this screen. Only the Arabic text and
        // the start card can show.
        tafseerCardView.setVisibility(View.GONE);
        translationCardView.setVisibility(View.GONE);
    }

    private void setAyahText() {
        TextUtil.setArabicText(context, ayahTextView, ayah.getAyahText(context));
    }

    private void setTextLineSpacing() {
        if (muhammadiFontSelected) {
            // The same 1.3 value is passed both as extra pixels and as the line multiplier. Other
            // fonts keep the layout's default spacing.
            ayahTextView.setLineSpacing(1.3f, 1.3f);
        } else if (qalamFontSelected) {
            ayahTextView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        }
    }

    private void setStartCard() {
        // The start card follows the same rule as the invocation audio: ayah 1 of every surah
        // except 1 and 9.
        if (surahNumber != 1 && surahNumber != 9 && ayahNumber == 1) {
            startCardView.setVisibility(View.VISIBLE);
        } else {
            startCardView.setVisibility(View.GONE);
        }
    }

    private void setWordByWord() {
        wordsCardView.setVisibility(View.GONE);
    }


    /**
     * Set Ruku Info
     */
    private void setRukuInfo() {
        if (showRukuInfo) {
            rukuInfoTextView.setText(ayah.getAyahInfo());
            rukuInfoTextView.setTypeface(alQalamFont);
            // The info line is four units smaller than the translation size; for example, 18
            // becomes 14.
            rukuInfoTextView.setTextSize(englishFontSize - 4);
        } else {
            // The ruku flag is read once in initStyles, so once the views are hidden they stay
            // hidden.
            rukuInfoTextView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.audio_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Playback is paused while a menu item is handled. It is resumed only for items that fall
        // through the branches below.
        boolean paused = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
        int id = item.getItemId();

        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_download_recitation == id) {
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        } else if (R.id.action_delete_recitation == id) {
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
            return true;
        }
        if (paused) {
            mediaPlayer.start();
        }

        return true;
    }

    private void stopAudio() {
        playingAudio = false;
        // Clearing bismillahPlayed and preparingAudio means the next play begins from a clean
        // state.
        bismillahPlayed = false;
        preparingAudio = false;
        buttonPlay.setImageResource(R.drawable.ic_play);
        changeButtonsEnabledState(false);
        if (mediaPlayer != null) {
            // stop can throw if the player is not in a started, paused, prepared or completed
            // state. The exception is ignored so release still runs.
            try {
                mediaPlayer.stop();
            } catch (Exception ex) {

            }
            // After release the player is nulled so every null check elsewhere treats playback as
            // stopped. The controls stay disabled until onPrepared or onResume enables them.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private String getAudioFilePath(boolean translation) {
        if (translation) {
            return DownloadUtil.getTranslationFilePath(context, surahNumber, ayahNumber);
        } else {
            return DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber);
        }
    }

    private void initMediaPlayer() {
        try {
            // The player is reused across ayahs. reset returns it to the idle state so a new data
            // source can be set.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private boolean isPlayBismillah() {
        // True only when the current surah takes an invocation and it has not been played yet.
        return surahNumber != 1 && surahNumber != 9 && !bismillahPlayed;
    }

    private void setMediaPlayerDataSource(boolean translation, String filePath, boolean fileExists) throws IOException {
        // A downloaded file is preferred. Otherwise the reciter's URL for the same surah and ayah
        // is streamed.
        if (fileExists) {
            mediaPlayer.setDataSource(filePath);
        } else if (translation) {
            mediaPlayer.setDataSource(Settings.Reciter.getTranslationUrl(context, surahNumber, ayahNumber));
        } else {
            mediaPlayer.setDataSource(Settings.Reciter.getRecitationUrl(context, surahNumber, ayahNumber));
        }
    }

    private void playAudio(TextView infoText, boolean playRecitation, boolean playTranslation) {
        try {
            // Set before any early return. The returns below clear it, the empty-path branch
            // directly and the offline branch through stopAudio.
            preparingAudio = true;
            String filePath = getAudioFilePath(playTranslation);
            // An empty path means no audio source exists for this ayah, so nothing is prepared.
            if (TextUtil.isEmpty(filePath)) {
                Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
                preparingAudio = false;
                return;
            }
            boolean fileExists = DownloadUtil.isFileDownloaded(filePath);
            // Streaming needs a network. Without a downloaded file and without a connection,
            // playback is stopped entirely.
            if (!fileExists && !DownloadUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }
            initMediaPlayer();
            // Controls stay disabled until the prepared callback enables them, so seeking or
            // pausing cannot reach an unprepared player.
            changeButtonsEnabledState(false);
            boolean playBismillah = isPlayBismillah();

            // Bismillah is the recitation of Surah 1, Ayah 1
            if (!playTranslation && playBismillah) {
                filePath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                fileExists = DownloadUtil.isFileDownloaded(filePath);
                // The invocation uses the Surah 1 Ayah 1 recitation, local if downloaded, else
                // streamed, in place of the current ayah's file.
                mediaPlayer.setDataSource(fileExists ? filePath : Settings.Reciter.getRecitationUrl(context, 1, 1));
            } else {
                setMediaPlayerDataSource(playTranslation, filePath, fileExists);
            }

            // Preparation is asynchronous. The buffering notice shows only when streaming, because
            // local files are not downloaded here.
            mediaPlayer.prepareAsync();
            if (!fileExists) {
                infoText.setText("Buffering Audio...");
            }

            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                try {
                    // Once prepared, the track starts. The seek bar range is set to the duration
                    // in milliseconds so player positions map directly to progress.
                    preparingAudio = false;
                    infoText.setText(R.string.playing_now);
                    mediaPlayer.start();
                    changeButtonsEnabledState(true);
                    buttonPlay.setImageResource(R.drawable.ic_pause);
                    seekBar.setMax(mediaPlayer.getDuration());
                    totalTime.setText(createTimerLabel(mediaPlayer.getDuration()));
                    updateSeekBar();
                } catch (Exception ex) {
                    stopAudio();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // With a stored count of 3, completions at repeatPlayCount 0, 1 and 2 replay
                    // the ayah, so it plays four times in all. The invocation is never repeated.
                    int repeatCount = PreferenceUtil.getRepeatCount(context);
                    boolean isRepeatSet = (repeatCount > 0) && (repeatPlayCount < repeatCount) && !playBismillah;

                    // Replays keep the total time label. Every other outcome clears both labels.
                    resetTimeAndPlayButton(!isRepeatSet);
                    if (isRepeatSet) {
                        mediaPlayer.seekTo(0);
                        seekBar.setProgress(0);
                        mediaPlayer.start();
                        buttonPlay.setImageResource(R.drawable.ic_pause);
                        repeatPlayCount++;
                    } else if (exitOnComplete) {
                        finish();
                    } else if (playRecitation && !playBismillah && PreferenceUtil.isPlayTranslation(context) && !translationPlayed) {
                        playAudio(infoText, true, true);
                        translationPlayed = true;
                    } else {
                        // Past this point the current ayah is done, so its repeat and translation
                        // state is cleared for the next one.
                        repeatPlayCount = 0;
                        translationPlayed = false;
                        // When the completed track was the invocation, the same ayah's recitation
                        // plays next.
                        if (!bismillahPlayed) {
                            bismillahPlayed = true;
                            playAudio(infoText, playRecitation, false);
                        } else {
                            // Advancing first and then comparing with the ayah count decides
                            // between the next ayah, the next surah, or the end.
                            ayahNumber = ayahNumber + 1;
                            if (ayahNumber <= selectedSurah.getAyahCount()) {
                                updateAyahText();
                                playAudio(infoText, playRecitation, false);
                            } else if (surahNumber != 114) {
                                startNextSurahAudio();
                            } else {
                                // After the last ayah of surah 114, the screen returns to ayah 1
                                // and playback stops.
                                ayahNumber = 1;
                                bismillahPlayed = false;
                                updateAyahText();
                                stopAudio();
                            }
                        }
                    }
                }

                private void startNextSurahAudio() {
                    surahNumber = surahNumber + 1;
                    ayahNumber = 1;
                    selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                    // Same invocation rule as the next button: a new surah plays it first, except
                    // surah 9.
                    bismillahPlayed = surahNumber == 9;
                    updateAyahText();
                    playAudio(infoText, playRecitation, false);
                }
            });

            mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
        } catch (Exception ex) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    private void changeButtonsEnabledState(boolean enabled) {
        // Play, forward, rewind and the seek bar are toggled together. Next, previous and repeat
        // stay usable.
        buttonPlay.setEnabled(enabled);
        buttonForward.setEnabled(enabled);
        buttonRewind.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    private String createTimerLabel(int ms) {
        // Milliseconds are truncated to whole seconds; for example, 75500 ms gives 75 and is
        // formatted as "01:15".
        int sec = ms / 1000;
        return DateUtils.formatElapsedTime(sec);
    }

    private void updateSeekBar() {
        if (mediaPlayer != null) {
            // Each call reschedules itself every 1000 ms while the player is playing. The chain
            // ends at the first tick where the player is paused, finished or released.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {

                Runnable runnable = () -> {
                    updateSeekBar();
                    if (mediaPlayer != null) {
                        currentTime.setText(createTimerLabel(mediaPlayer.getCurrentPosition()));
                    }
                };
                seekBarHandler.postDelayed(runnable, 1000);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // fromUser is true only for user drags. Programmatic setProgress calls from
            // updateSeekBar must not seek the player back.
            if (fromUser && !preparingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception ex) {

        }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player when the activity is destroyed, so audio does not continue
        // after it.
        stopAudio();
    }

    public void toggleFullScreen(View view) {
        // The toolbar's visibility doubles as the fullscreen state: hiding it enters fullscreen
        // and showing it leaves.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            // Only the fullscreen bit is set or cleared, and the other window flags are kept.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Controls are re-enabled whenever the screen returns to the foreground, whatever the
        // player's state.
        changeButtonsEnabledState(true);
    }
}
