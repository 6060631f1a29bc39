package com.solrerio.uweather.activities;

/**
 * Errors are ignored; the stored setting stays as it was.
 */
final class PushSettingsErrorListener implements com.android.volley_merge.t.a_2 {
    final PushSettingsActivity activity;

    PushSettingsErrorListener(PushSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley_merge.y error) {
    }
}
