/*
 * Logs errors from the main screen's network requests under the activity's tag. The screen's state
 * and any loading indicator are left unchanged here.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WeatherMainErrorListener implements Response.ErrorListener {
    final WeatherMainActivity activity;

    WeatherMainErrorListener(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("WeatherMainActivity", error.toString());
    }
}
