package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters a list each time its filter field changes, with the field's text trimmed and in lower
 * case.
 */
public abstract class FilterTextWatcher implements TextWatcher {
    public abstract void filter(String query);

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        filter(text.toString().trim().toLowerCase());
    }
}
