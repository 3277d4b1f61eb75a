package com.almetra.business.account.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands the whole text to {@link #onTextChange(String)} after every change.
 */
public abstract class CommonTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextChange(s.toString());
    }

    public abstract void onTextChange(String s);
}
