/*
 * Reacts to camera moves on the map screen: a user move clears the result list and, once finished,
 * reverse geocodes the new centre, while a move started by a result tap passes untouched.
 */
package com.solrerio.uweather.activities;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final MapActivity activity;

    MapStatusListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapStatusChangeStart(MapStatus mapStatus) {
        // Moves started by a result tap skip this, so the tapped entry stays listed and selected
        // while the map pans.
        if (this.activity.resultAdapter != null && !this.activity.movingToPoi) {
            this.activity.resultAdapter.setPois(null);
            this.activity.resultAdapter.setSelectedIndex(0);
        }
    }

    @Override
    public final void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public final void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (!this.activity.movingToPoi) {
            this.activity.lastLatLng = mapStatus.target;
            this.activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(this.activity.lastLatLng));
            return;
        }
        // Cleared only when the tapped move finishes, so the next pan by the user is handled
        // normally again.
        this.activity.movingToPoi = false;
    }
}
