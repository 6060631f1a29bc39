/*
 * String request for the push settings screen that adds three headers to those the base request
 * supplies: the stored push registration token, the push platform name, and a flag marking the
 * call as not a test.
 */
package com.solrerio.uweather.activities;

import java.util.HashMap;
import java.util.Map;

final class PushSettingsRequest extends com.android.volley.toolbox.StringRequest {
    final PushSettingsActivity activity;

    PushSettingsRequest(PushSettingsActivity activity, String url, com.android.volley.Response.Listener listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (headers == null) {
            headers = new HashMap<>(3);
        }
        // A missing token is sent as an empty header value rather than left out.
        headers.put("x-pushtoken", this.activity.prefs.getString("LocationReportService.REGISTER", ""));
        headers.put("push-platform", "xinge");
        headers.put("push-test", "false");
        return headers;
    }
}
