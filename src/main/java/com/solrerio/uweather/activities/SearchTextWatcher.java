/*
 * Text watcher for the map screen's search box that shows the clear button only while the box
 * holds text; the other two callbacks do nothing.
 */
package com.solrerio.uweather.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final MapActivity activity;

    SearchTextWatcher(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and an empty text alike; GONE also frees the button's
        // layout space.
        this.activity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
