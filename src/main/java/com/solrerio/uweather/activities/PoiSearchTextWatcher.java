/*
 * Starts a place search after every edit of the field, keyed by the trimmed text, with results
 * sent to the given callback; the other two watcher hooks do nothing.
 */
package com.solrerio.uweather.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class PoiSearchTextWatcher implements TextWatcher {


    final EditText editText;
    final AddressHelper.SuggestionCallback callback;

    PoiSearchTextWatcher(EditText editText, AddressHelper.SuggestionCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String key = editable.toString().trim();
        // Blank or all-space text sends no request, so the adapter is not touched when the field
        // is cleared.
        if (!TextUtils.isEmpty(key)) {
            AddressHelper.startPoiSearch(editText.getContext(), key, callback);
        }
    }
}
