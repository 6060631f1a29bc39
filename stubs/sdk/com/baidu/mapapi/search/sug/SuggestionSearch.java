// Stand-in for the Baidu map SDK: suggests places of the place list whose name starts with the keyword, answered on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    /** The city that means the whole country. */
    static final String NATIONWIDE = "全国";
    static final int MAX_SUGGESTIONS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        if (TextUtils.isEmpty(option.keyword)) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(suggest(option)));
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /**
     * Suggestions come only from PlaceList names starting with the keyword, at most 10, in list
     * order, where the Baidu SDK asks its online service. A city matches by prefix unless it is
     * empty or 全国.
     */
    private static List<SuggestionResult.SuggestionInfo> suggest(SuggestionSearchOption option) {
        boolean anyCity = TextUtils.isEmpty(option.city) || NATIONWIDE.equals(option.city);
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.PLACES) {
            if (found.size() < MAX_SUGGESTIONS && place.name.startsWith(option.keyword)
                    && (anyCity || place.city.startsWith(option.city))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = new LatLng(place.latitude, place.longitude);
                found.add(info);
            }
        }
        return found;
    }
}
