package com.alvifen.quranemajeedapp.org.mrqenglish.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
