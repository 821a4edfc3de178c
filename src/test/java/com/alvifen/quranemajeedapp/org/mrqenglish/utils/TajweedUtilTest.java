/*
 * Checks that TajweedUtil.getTajweed colours letters for the Ghunnah, Qalqalah and Madd rules with
 * ForegroundColorSpans. colourAt maps the colour at an index back to one of three colour ids, and
 * the test asserts it at indexOf-based offsets. Each diacritic is a separate char in the string,
 * so an offset such as meem + 2 lands on a mark that follows the letter.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TajweedUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The colour id whose colour the character at index has, 0 when plain. */
    private int colourAt(Spanned text, int index) {
        // Only the first span over the single character at index is examined; 0 means no colour,
        // and -1 means a colour outside the three ids.
        ForegroundColorSpan[] spans = text.getSpans(index, index + 1, ForegroundColorSpan.class);
        if (spans.length == 0) {
            return 0;
        }
        // Colours are compared after resolving them, so if two ids ever resolved to the same
        // colour, the first listed would be returned.
        for (int id : new int[]{R.color.tajweedGhunnah, R.color.tajweedQalqalah, R.color.tajweedMadd}) {
            if (ContextCompat.getColor(context, id) == spans[0].getForegroundColor()) {
                return id;
            }
        }
        return -1;
    }

    @Test
    public void coloursEachRule() {
        // thumma, yalid, qul, ad-daalleen (alef and maddah apart), aamana (alef with maddah in one)
        String text = "ثُمَّ يَلِدْ قُلْ الضَّ\u0627\u0653لِّينَ \u0622مَنَ";
        Spanned tajweed = TajweedUtil.getTajweed(text, context);
        int meem = text.indexOf('م');
        // In "ثُمَّ" the damma before meem stays plain, while meem and the fatha two chars later,
        // past its shaddah, are Ghunnah.
        assertEquals(0, colourAt(tajweed, meem - 1));
        assertEquals(R.color.tajweedGhunnah, colourAt(tajweed, meem));
        assertEquals(R.color.tajweedGhunnah, colourAt(tajweed, meem + 2));
        int dal = text.indexOf('د');
        // In "يَلِدْ" the kasra before dal stays plain, while dal and its sukun are Qalqalah.
        assertEquals(0, colourAt(tajweed, dal - 1));
        assertEquals(R.color.tajweedQalqalah, colourAt(tajweed, dal));
        assertEquals(R.color.tajweedQalqalah, colourAt(tajweed, dal + 1));
        // qaf without sukun, lam with sukun, dad with shaddah
        assertEquals(0, colourAt(tajweed, text.indexOf('ق')));
        assertEquals(0, colourAt(tajweed, text.indexOf('ق') + 2));
        // In the ad-daalleen word, dad + 3 is the bare alef and dad + 4 its separate maddah, both
        // Madd, while dad itself and the lam at dad + 5 stay plain.
        int dad = text.indexOf('ض');
        assertEquals(0, colourAt(tajweed, dad));
        assertEquals(R.color.tajweedMadd, colourAt(tajweed, dad + 3));
        assertEquals(R.color.tajweedMadd, colourAt(tajweed, dad + 4));
        assertEquals(0, colourAt(tajweed, dad + 5));
        assertEquals(R.color.tajweedMadd, colourAt(tajweed, text.indexOf('\u0622')));
    }
}
