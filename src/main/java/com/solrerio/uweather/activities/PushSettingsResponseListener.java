/*
 * Handles the server reply after one push switch changes: on a success code it stores the new
 * value under a key built from the switch index, and in every case it redraws the switches.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class PushSettingsResponseListener implements com.android.volley.Response.Listener {
    final PushSettingsActivity activity;
    /**
     * Index of the changed switch; index 3 stores under key "s3".
     */
    final int settingIndex;
    final int settingValue;

    PushSettingsResponseListener(PushSettingsActivity pushSettingsActivity, int settingIndex, int settingValue) {
        this.activity = pushSettingsActivity;
        this.settingIndex = settingIndex;
        this.settingValue = settingValue;
    }

    @Override
    public final void onResponse(Object response) {
        handleResponse((String) response);
    }

    private void handleResponse(String str) {
        try {
            // optInt gives 0 when "code" is missing, so a JSON reply without that field counts as
            // success.
            if (new JSONObject(str).optInt("code") == 0) {
                // commit saves the value before the next line redraws the switches.
                this.activity.prefsEditor.putInt("s" + this.settingIndex, this.settingValue).commit();
            }
            this.activity.showSettings();
        } catch (JSONException e) {
            Log.e("PushSettingsActivity", e.toString());
            // A reply that is not JSON changes nothing; the switches show the stored value again.
            this.activity.showSettings();
        }
    }
}
