package com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf;

import android.content.Intent;

import com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.AyahUtil;

/**
 * The mushaf screen for a parah (extra "parahNumber"), by the rukus counted in the parah. It opens
 * on ruku 1, or on the next ruku that has ayat when ruku 1 has none.
 */
public class ParahMushafActivity extends AyahMushafActivity {

    @Override
    protected void readExtras(Intent intent) {
        type = Settings.Mushaf.QURAN_PARAH;
        number = Integer.valueOf(AyahUtil.getInputParam(intent, "parahNumber", "1"));
        rukuNumber = 1;
        if (textService.getAyatByRuku(context, type, number, rukuNumber).isEmpty()) {
            int[] next = textService.getAdjacentRuku(context, type, number, rukuNumber, true);
            if (next != null) {
                rukuNumber = next[1];
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "Parah " + number + " - Ruku " + rukuNumber;
    }
}
