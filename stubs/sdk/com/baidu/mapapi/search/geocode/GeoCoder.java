// Stand-in for the Baidu map SDK: reverse geocoding over the place list, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;

public class GeoCoder {
    /** Places this close to the point are listed as nearby. */
    static final float NEARBY_RADIUS = 10000f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        // The answer is worked out from PlaceList and posted to the main looper, not fetched from
        // Baidu's online service.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(reverse(option));
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static ReverseGeoCodeResult reverse(ReverseGeoCodeOption option) {
        double lat = option.location.latitude, lng = option.location.longitude;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.poiList = new ArrayList<>();
        PlaceList.Place nearest = PlaceList.nearest(lat, lng);
        if (nearest != null) {
            result.address = nearest.address();
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = nearest.city;
            result.addressDetail.street = nearest.street;
            for (PlaceList.Place place : PlaceList.near(lat, lng, NEARBY_RADIUS)) {
                result.poiList.add(place.toPoiInfo());
            }
        }
        return result;
    }
}
