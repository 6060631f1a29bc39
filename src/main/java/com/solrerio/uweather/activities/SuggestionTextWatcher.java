/*
 * Feeds the map SDK suggestion search from a text field. afterTextChanged trims the text and
 * passes it, with the fixed city, to AddressHelper.startSuggestion; the other two hooks do no
 * work.
 */
package com.solrerio.uweather.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearch;

/**
 * Sends a suggestion search for each non-blank edit, within the city given at creation.
 */
final class SuggestionTextWatcher implements TextWatcher
{

    final SuggestionSearch search;
    final String city;

    SuggestionTextWatcher(SuggestionSearch search, String city)
    {
        this.search = search;
        this.city = city;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String key = editable.toString().trim();
        // Blank text sends nothing.
        if (!TextUtils.isEmpty(key))
            AddressHelper.startSuggestion(search, key, city);
    }
}
