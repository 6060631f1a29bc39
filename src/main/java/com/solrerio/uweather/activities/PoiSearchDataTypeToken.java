/*
 * Captures the full generic type, a List of PoiSearchData, which Gson needs to turn a JSON array
 * into that typed list.
 */
package com.solrerio.uweather.activities;

import com.google.gson.reflect.TypeToken;
import com.solrerio.uweather.data.PoiSearchData;

import java.util.List;

final class PoiSearchDataTypeToken extends TypeToken<List<PoiSearchData>> {

    final SearchResponseListener outer;

    PoiSearchDataTypeToken(SearchResponseListener outer) {
        this.outer = outer;
    }
}
