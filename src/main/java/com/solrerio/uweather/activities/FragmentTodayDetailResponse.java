/*
 * Volley success callback for the today detail request that rebuilds the shared current-weather
 * state in Mlog. It sets a new CurrentWeather parsed from the response and refills homeTexts from
 * the JSON array held in its wtxt text. It then refreshes the fragment and posts RefreshBgEvent
 * and LoadFinishedEvent, in that order.
 */
package com.solrerio.uweather.activities;

import android.text.TextUtils;
import android.util.Log;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.LoadFinishedEvent;
import com.solrerio.uweather.event.RefreshBgEvent;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.HomeText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FragmentTodayDetailResponse implements com.android.volley.Response.Listener {
    final FragmentTodayDetail fragment;
    final String url;

    FragmentTodayDetailResponse(FragmentTodayDetail fragmenttodaydetail, String s) {
        fragment = fragmenttodaydetail;
        url = s;
    }

    public final void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }

    private void handleResponse(JSONObject jsonobject) {
        if (fragment.debug) {
            Log.d("FragmentTodayDetail", (new StringBuilder()).append("url->").append(url).append("; response->").append(jsonobject.toString()).toString());
        }
        // The old CurrentWeather is replaced before parsing, so a parse failure leaves a partly
        // filled object rather than the previous data.
        Mlog.currentWeather = new CurrentWeather();
        if (Mlog.homeTexts == null) {
            Mlog.homeTexts = new ArrayList<>();
        } else {
            // The list is cleared in place, so holders of the same list object see the new
            // entries.
            Mlog.homeTexts.clear();
        }
        try {
            Mlog.currentWeather.fromJson(jsonobject);
            if (!TextUtils.isEmpty(Mlog.currentWeather.getWtxt())) {
                JSONArray jsonarray = new JSONArray(Mlog.currentWeather.getWtxt());
                for (int i = 0; i < jsonarray.length(); i++) {
                    HomeText hometext = new HomeText();
                    hometext.fromJson((JSONObject) jsonarray.get(i));
                    Mlog.homeTexts.add(hometext);
                }
            }
        }
        catch (JSONException jsonexception) {
            // After a JSONException the home texts added so far stay, and the view update and
            // events below still run.
            Log.e("FragmentTodayDetail", jsonexception.toString());
        }
        if (fragment.debug) {
            Log.d("FragmentTodayDetail", (new StringBuilder()).append("CurrentWeather->").append(Mlog.currentWeather.toString()).toString());
        }
        fragment.updateViews();
        Mlog.getBus().post(new RefreshBgEvent());
        Mlog.getBus().post(new LoadFinishedEvent());
    }
}
