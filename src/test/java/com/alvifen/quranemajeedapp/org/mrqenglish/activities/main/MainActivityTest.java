package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsFiltersAndOpensSurahs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(114, list.getAdapter().getItemCount());

        EditText filter = activity.findViewById(R.id.search_field);
        filter.setText("112");
        assertEquals(1, list.getAdapter().getItemCount());
        filter.setText("nas");
        // An-Nasr and An-Nas
        assertEquals(2, list.getAdapter().getItemCount());
        filter.setText("الفاتحة");
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AyahListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("surahNumber"));
    }

    @Test
    public void aboutItemsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] items = {R.id.action_app_intro, R.id.action_author_intro, R.id.action_tafseer_intro};
        String[] titles = {"App Introduction", "Author Introduction", "Tafseer Introduction"};
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
            assertEquals(titles[i], about.getSupportActionBar().getTitle());
            texts.add(((TextView) about.findViewById(R.id.about_text)).getText().toString());
        }
        assertEquals(3, texts.size());
    }
}
