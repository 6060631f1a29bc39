/*
 * Logs failed network requests from the settings screen at debug level and does nothing else, so
 * the user sees no message about the failure.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SettingErrorListener implements Response.ErrorListener {
    final A03_SettingActivity activity;

    SettingErrorListener(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("TAG", error.toString());
    }
}
