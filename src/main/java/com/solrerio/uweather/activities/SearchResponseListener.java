/*
 * Handles a Volley response for one keyword. The body, a JSON array of search entries, is parsed
 * with Gson into a list. That list is passed to the callback together with the keyword it was
 * asked for.
 */
package com.solrerio.uweather.activities;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.solrerio.uweather.data.PoiSearchData;

import java.util.List;

final class SearchResponseListener implements Response.Listener
{

    final AddressHelper.SuggestionCallback callback;
    final String keyword;

    SearchResponseListener(AddressHelper.SuggestionCallback callback, String keyword) {
        this.callback = callback;
        this.keyword = keyword;
    }

    @Override
    public final void onResponse(Object response) {
        // The raw listener type delivers an Object; the cast expects the body as a string.
        parseResponse((String) response);
    }

    private void parseResponse(String result) {
        Gson gson = new Gson();
        List<PoiSearchData> poiSearchList = gson.fromJson(result,
               new PoiSearchDataTypeToken(this).getType());
        callback.onSuggestionResult(keyword, poiSearchList);
    }
}
