/*
 * Place-search callback for the map screen that only logs a non-null search result and ignores
 * detail results; it changes neither the activity nor its result list.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

final class PoiSearchListener implements OnGetPoiSearchResultListener {
    final MapActivity activity;

    PoiSearchListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null) {
            Log.i("MapActivity", poiResult.toString());
        }
    }

    @Override
    public final void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }
}
