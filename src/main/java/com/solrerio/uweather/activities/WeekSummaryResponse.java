/*
 * Volley success callback that parses the week summary JSON string with Gson into a list of
 * WeekWeatherData, using WeekWeatherListType for the generic type. It stores the list on the
 * fragment and shows it if the fragment still has an activity.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

final class WeekSummaryResponse implements com.android.volley.Response.Listener {
    final FragmentWeekSummary summary;
    final String url;

    WeekSummaryResponse(FragmentWeekSummary fragmentweeksummary, String s) {
        summary = fragmentweeksummary;
        url = s;
    }

    public final void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    private void handleResponse(String s) {
        if (summary.debug) {
            Log.d("FragmentWeekSummary", (new StringBuilder()).append("url:").append(url).toString());
            Log.d("FragmentWeekSummary", (new StringBuilder()).append("response:").append(s).toString());
        }
        List list = (new Gson()).fromJson(s, (new WeekWeatherListType(this)).getType());
        // The list is stored even without an activity; only showing it is skipped.
        summary.weatherList = list;
        if (summary.getActivity() != null) {
            summary.showWeather(list);
        }
    }
}
