package com.solrerio.uweather.activities;

/**
 * The stored setting stays as it was, and the switches show it again.
 */
final class PushSettingsErrorListener implements com.android.volley.Response.ErrorListener {
    final PushSettingsActivity activity;

    PushSettingsErrorListener(PushSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        activity.showSettings();
    }
}
