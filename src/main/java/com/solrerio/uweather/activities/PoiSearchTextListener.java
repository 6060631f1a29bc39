/*
 * Receives place suggestions for a query and puts them in the adapter only while the field still
 * holds that query. An answer to older text that arrives late therefore cannot replace the list
 * shown for newer text.
 */
package com.solrerio.uweather.activities;

import android.widget.EditText;

import com.solrerio.uweather.adapter.PoiSearchAdapter;
import com.solrerio.uweather.data.PoiSearchData;

import java.util.List;

final class PoiSearchTextListener implements AddressHelper.SuggestionCallback
{


    final EditText editText;
    final PoiSearchAdapter adapter;

    PoiSearchTextListener(EditText editText, PoiSearchAdapter adapter) {
        this.editText = editText;
        this.adapter = adapter;
    }

    @Override
    public final void onSuggestionResult(String query, List<PoiSearchData> list) {
        // The query was sent trimmed, so it is compared with the trimmed text.
        if (query.equals(editText.getText().toString().trim())) {
            adapter.setPois(list);
        }
    }
}
