package com.solrerio.uweather.activities;

/**
 * Errors are ignored; the stored setting stays as it was.
 */
final class PushSettingsErrorListener implements com.android.volley.Response.ErrorListener {
    final PushSettingsActivity activity;

    PushSettingsErrorListener(PushSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
