/*
 * Opens AyahViewActivity on surah 113, ayah 2, and checks that the ViewPager starts on that ayah
 * with its neighbours built. It also checks that Toggle Fullscreen, chosen from that ayah card's
 * menu, hides the toolbar and restyles the tab strip. It reuses tapRow and pick from
 * AyahListActivityTest, so those helpers must stay static and visible within the package.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AyahViewActivityTest {

    @Test
    public void opensOnTheAyahWithItsNeighbours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AyahViewActivity.class)
                .putExtra("surahNumber", "113").putExtra("ayahNumber", "2");
        AyahViewActivity activity = Robolectric.buildActivity(AyahViewActivity.class, intent).setup().visible().get();
        // Dismissing the help dialog keeps it out of the way of the card's menu dialog that is
        // opened later.
        ShadowDialog.getLatestDialog().dismiss(); // the help text, shown once
        ViewPager pager = activity.findViewById(R.id.pager);

        // Pages run backwards: ayah 2 of 5 is position 3
        assertEquals(3, pager.getCurrentItem());
        // Position equals 5 minus the ayah number: ayah 2 is at 3, ayah 3 at 2 and ayah 1 at 4.
        assertEquals("الفلق   2", pager.getAdapter().getPageTitle(3));
        assertEquals("الفلق   3", pager.getAdapter().getPageTitle(2));
        assertEquals("الفلق   1", pager.getAdapter().getPageTitle(4));

        Set<String> shown = new HashSet<>();
        // By default a ViewPager keeps one page on each side of the current one, so exactly ayat
        // 1, 2 and 3 have built views.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.ayah_number);
            if (number != null) {
                shown.add(number.getText().toString());
            }
        }
        assertEquals(Set.of("(1)", "(2)", "(3)"), shown);

        View card = null;
        // Finds the card on the page numbered (2); if no page matches, card stays null and the tap
        // fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.ayah_number);
            if (number != null && number.getText().toString().equals("(2)")) {
                card = pager.getChildAt(i).findViewById(R.id.ayah_card);
            }
        }
        AyahListActivityTest.tapRow(card);
        AyahListActivityTest.pick("Toggle Fullscreen");
        assertEquals(View.GONE, activity.findViewById(R.id.tool_bar).getVisibility());
        // and the tab strip takes its fullscreen style
        PagerTabStrip strip = activity.findViewById(R.id.pager_tab_strip);
        // In fullscreen style the first child of the tab strip has 4 pixels of bottom padding.
        assertEquals(4, strip.getChildAt(0).getPaddingBottom());
    }
}
