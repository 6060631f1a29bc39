/*
 * Handles a tap on a map search result: it marks the row selected, hides the keyboard and animates
 * the map to that place, flagging the move so the map status listener keeps the list.
 */
package com.solrerio.uweather.activities;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.AppUtils;

final class MapResultClickListener implements AdapterView.OnItemClickListener {
    final MapActivity activity;

    MapResultClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        this.activity.resultAdapter.setSelectedIndex(pos);
        if (this.activity.resultAdapter == null || this.activity.resultAdapter.getSelectedPoi() == null) {
            return;
        }
        // Set before animating so MapStatusListener neither clears the list nor reverse geocodes
        // for this move, and resets the flag when the move ends.
        this.activity.movingToPoi = true;
        AppUtils.hideKeyboard(this.activity, adapterView);
        PoiInfo poiInfo = this.activity.resultAdapter.getSelectedPoi();
        // Coordinates arrive as strings; a value that is not a number makes parseDouble throw
        // NumberFormatException.
        LatLng poiItem = new LatLng(Double.parseDouble(poiInfo.getLat()), Double
                .parseDouble(poiInfo.getLng()));
        this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poiItem));
    }
}
