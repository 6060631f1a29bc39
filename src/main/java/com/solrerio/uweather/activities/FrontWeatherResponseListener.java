/*
 * Parses the front screen's weather response into a fresh CurrentWeather and a list of HomeText
 * entries, publishes both to the static Mlog fields, then asks the activity to render them. The
 * home texts arrive as a JSON array stored as text inside a field of the weather object, so
 * parsing takes two stages. On a JSON error the loading dialog is still closed but nothing is
 * shown.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.HomeText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FrontWeatherResponseListener implements Response.Listener {
    final A01_FrontActivity activity;

    FrontWeatherResponseListener(A01_FrontActivity a01FrontActivity) {
        activity = a01FrontActivity;
    }

    @Override
    public void onResponse(Object obj) {
        parseWeather((JSONObject) obj);
    }

    private void parseWeather(JSONObject response) {
        if (activity.debugMode) {
            Log.d("A01_FrontActivity", response.toString());
        }
        // Old data is discarded before parsing, so a failed parse leaves the activity with a new,
        // partly filled CurrentWeather and an empty list.
        activity.currentWeather = new CurrentWeather();
        if (activity.homeTexts == null) {
            activity.homeTexts = new ArrayList<>();
        } else {
            activity.homeTexts.clear();
        }
        try {
            activity.currentWeather.fromJson(response);
            Mlog.currentWeather = activity.currentWeather;
            // Mlog receives the same list reference, so the entries added below also appear
            // through Mlog.
            Mlog.homeTexts = activity.homeTexts;

            JSONArray array = new JSONArray(activity.currentWeather.getWtxt());
            if (activity.debugMode) {
                Log.d("A01_FrontActivity", array.toString());
            }
            for (int i = 0; i < array.length(); i++) {
                if (activity.debugMode) {
                    Log.d("A01_FrontActivity", array.get(i).toString());
                }
                HomeText text = new HomeText();
                // Each element is cast to JSONObject, so every entry in the array must be an
                // object.
                text.fromJson((JSONObject) array.get(i));
                activity.homeTexts.add(text);
            }
            // The loading dialog is dismissed on success and failure alike; showWeather runs only
            // on success.
            activity.dismissLoading();
            activity.showWeather();
        } catch (JSONException e) {
            Log.e("A01_FrontActivity", e.toString());
            activity.dismissLoading();
        }
        if (activity.debugMode) {
            Log.v("A01_FrontActivity", activity.currentWeather.toString());
            // Mlog.currentWeather could still be unset here if fromJson threw before it was
            // assigned; it is then logged as null.
            Log.d("A01_FrontActivity", "mlog:" + Mlog.currentWeather);
        }
    }
}
