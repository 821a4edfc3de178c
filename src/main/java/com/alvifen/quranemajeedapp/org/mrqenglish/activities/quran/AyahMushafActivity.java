/*
 * Shows one ruku as a single block of Arabic text, and lets the user step between rukus,
 * auto-scroll and keep bookmarks. The screen's state is the pair number and rukuNumber, with type
 * telling whether number is a surah or a parah. readExtras, moveRuku and openBookmark set that
 * pair, and each change is followed by showRuku, which rebuilds the text and the title from it.
 * Bookmarks are one preference string per mushaf type, holding entries "number:ruku#" in the order
 * they were added; addBookmark, showBookmarks and deleteBookmark parse and rewrite that string.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.adapters.mushaf.MushafBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.models.Ayah;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AutoScroller;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one ruku of a surah as continuous mushaf text (extras "surahNumber", "rukuNumber" or else
 * the ruku of "ayahNumber", "type"), with next and previous ruku, auto scroll and mushaf bookmarks.
 */
public class AyahMushafActivity extends AppCompatActivity {
    protected final Context context = this;
    protected final AyahTextService textService = new AyahTextService();
    /**
     * Decides how getAyatByRuku and getAdjacentRuku read number, and which bookmark string is
     * used.
     */
    protected Settings.Mushaf type;
    /** The surah number, or the parah number in a parah mushaf. */
    protected Integer number;
    /**
     * Counted within number's surah or parah, as type says.
     */
    protected Integer rukuNumber;
    private TextView mushafText;
    private ScrollView scrollView;
    private AutoScroller autoScroller;
    /**
     * Set each time showBookmarks opens the list; the row handlers dismiss it, so they work only
     * while that dialog exists.
     */
    private AlertDialog bookmarksDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_mushaf);
        setSupportActionBar(findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before showRuku, which reads type, number and rukuNumber.
        readExtras(getIntent());

        mushafText = findViewById(R.id.mushaf_text);
        mushafText.setTypeface(Settings.ArabicFont.getSelectedFont(context));
        mushafText.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
        mushafText.setTextColor(Settings.TextColor.getSelectedArabicTextColor(context));
        scrollView = findViewById(R.id.scroll_view);
        showRuku();

        autoScroller = new AutoScroller(context, findViewById(R.id.auto_scroll_layout),
                findViewById(R.id.auto_scroll_button), findViewById(R.id.increase_speed_button),
                findViewById(R.id.decrease_speed_button), findViewById(R.id.mushaf_card), scrollView,
                getWindow(), findViewById(R.id.tool_bar));
        autoScroller.initAutoScroll();
    }

    /** Sets type, number and rukuNumber from the extras. */
    protected void readExtras(Intent intent) {
        // The type extra must name a Settings.Mushaf constant or valueOf throws; QURAN_SURAH's
        // name is the default passed.
        type = Settings.Mushaf.valueOf(AyahUtil.getInputParam(intent, "type", Settings.Mushaf.QURAN_SURAH.name()));
        number = Integer.valueOf(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        // A string extra. Without it, the ruku holding ayahNumber is looked up, and that lookup
        // counts rukus within the surah whatever the type.
        String ruku = intent.getStringExtra("rukuNumber");
        rukuNumber = ruku != null ? Integer.valueOf(ruku) : textService.getRukuOfAyah(context, number,
                Integer.valueOf(AyahUtil.getInputParam(intent, "ayahNumber", "1")));
    }

    protected String getTitleText() {
        // Protected so a subclass can set its own title; showRuku calls it after each change.
        // Example: surah 2, ruku 3 gives the surah's English name, then " - Ruku 3".
        return textService.getSurahInfoBySurah(context, number).getNameEnglish() + " - Ruku " + rukuNumber;
    }

    /** Each ayah's text followed by its number, e.g. " ﴿3﴾ ", in one flowing text. */
    private void showRuku() {
        StringBuilder text = new StringBuilder();
        Settings.ArabicFont font = Settings.ArabicFont.getSelected(context);
        for (Ayah ayah : textService.getAyatByRuku(context, type, number, rukuNumber)) {
            // Each ayah ends with a space, so the ayat flow on as one paragraph.
            text.append(font.formatAyah(ayah.getAyahTextForShare(), true, true))
                    .append(" \uFD3F").append(ayah.getAyahNumber()).append("\uFD3E ");
        }
        // trim drops the last ayah's trailing space; a ruku with no rows gives empty text.
        mushafText.setText(text.toString().trim());
        getSupportActionBar().setTitle(getTitleText());
        // Back to the top, so a new ruku starts at its first ayah.
        scrollView.scrollTo(0, 0);
    }

    private void moveRuku(boolean next) {
        // ruku[0] can differ from number: in a surah mushaf, the step after a surah's last ruku
        // lands on the next surah.
        int[] ruku = textService.getAdjacentRuku(context, type, number, rukuNumber, next);
        // At either end the state is left unchanged and only a toast shows.
        if (ruku == null) {
            Toast.makeText(context, next ? "This is the last ruku" : "This is the first ruku", Toast.LENGTH_SHORT).show();
            return;
        }
        number = ruku[0];
        rukuNumber = ruku[1];
        showRuku();
    }

    private void addBookmark() {
        String bookmarks = PreferenceUtil.getMushafBookmarks(context, type.name());
        // Example: surah 2, ruku 3 is stored as "2:3#"; the string "2:3#18:1#" holds two
        // bookmarks.
        String bookmark = number + ":" + rukuNumber + "#";
        // Prefixing "#" puts a "#" before every entry, so "2:3#" does not match inside "12:3#".
        boolean exists = ("#" + bookmarks).contains("#" + bookmark);
        if (!exists) {
            // Appended, so the list keeps the order bookmarks were added.
            PreferenceUtil.setMushafBookmarks(context, type.name(), bookmarks + bookmark);
        }
        Toast.makeText(context, exists ? "Bookmark already exists" : "Bookmark saved", Toast.LENGTH_SHORT).show();
    }

    private void showBookmarks() {
        List<MushafBookmark> bookmarks = new ArrayList<>();
        // An empty stored string splits to one empty entry, which the isEmpty check skips.
        for (String entry : PreferenceUtil.getMushafBookmarks(context, type.name()).split("#")) {
            if (!entry.isEmpty()) {
                String[] parts = entry.split(":");
                // Every entry must be two integers around ":", or this line throws.
                bookmarks.add(new MushafBookmark(Integer.valueOf(parts[0]), Integer.valueOf(parts[1])));
            }
        }
        if (bookmarks.isEmpty()) {
            Toast.makeText(context, "No bookmarks", Toast.LENGTH_SHORT).show();
            return;
        }
        RecyclerView list = new RecyclerView(context);
        list.setId(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The last argument tells the adapter whether number is a parah.
        list.setAdapter(new MushafBookmarksRecyclerAdapter(context, bookmarks, type == Settings.Mushaf.QURAN_PARAH));
        // Kept so openBookmark and deleteBookmark can dismiss it.
        bookmarksDialog = AyahUtil.getAlertDialog(context).setTitle(R.string.menu_mushaf_bookmarks)
                .setView(list).setNeutralButton("Close", null).show();
    }

    /** A bookmark row's tap (bookmark_row): shows the ruku of the tag "number:ruku". */
    public void openBookmark(View view) {
        // The row's tag has the same "number:ruku" form as a stored entry.
        String[] parts = view.getTag().toString().split(":");
        number = Integer.valueOf(parts[0]);
        rukuNumber = Integer.valueOf(parts[1]);
        bookmarksDialog.dismiss();
        showRuku();
    }

    /** A bookmark row's delete icon (bookmark_row): removes the tag's bookmark and lists the rest. */
    public void deleteBookmark(View view) {
        // Wrapping both sides in "#" removes exactly one whole entry and leaves one "#", which
        // substring(1) drops. Example: "2:3#18:1#" becomes "#2:3#18:1#"; deleting tag 2:3 gives
        // "#18:1#", then "18:1#". Deleting the only entry gives "#", then "".
        String bookmarks = ("#" + PreferenceUtil.getMushafBookmarks(context, type.name()))
                .replace("#" + view.getTag() + "#", "#");
        PreferenceUtil.setMushafBookmarks(context, type.name(), bookmarks.substring(1));
        bookmarksDialog.dismiss();
        // Reopens the list with what is left; with nothing left, showBookmarks shows its toast
        // instead.
        showBookmarks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mushaf_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_next_ruku || id == R.id.action_previous_ruku) {
            // Both menu items share moveRuku, and next is true only for the next item.
            moveRuku(id == R.id.action_next_ruku);
        } else if (id == R.id.action_add_mushaf_bookmark) {
            addBookmark();
        } else if (id == R.id.action_mushaf_bookmarks) {
            showBookmarks();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the auto scroll when the screen leaves the foreground; onDestroy stops it again.
        autoScroller.stopAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        autoScroller.stopAnimation();
    }
}
