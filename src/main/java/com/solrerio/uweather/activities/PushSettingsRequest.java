package com.solrerio.uweather.activities;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds push-service headers to every request.
 */
final class PushSettingsRequest extends com.android.volley_merge.toolbox.z {
    final PushSettingsActivity activity;

    PushSettingsRequest(PushSettingsActivity activity, String url, com.android.volley_merge.t.b listener,
            com.android.volley_merge.t.a_2 errorListener) {
        super(url, listener, errorListener, (byte) 0);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> h() throws com.android.volley_merge.a_2 {
        // The parent headers may be null, so a new map is used in that case.
        Map<String, String> h = super.h();
        if (h == null) {
            h = new HashMap<>(3);
        }
        // When no push token has been stored, the header is sent as an empty string.
        h.put("x-pushtoken", this.activity.prefs.getString("LocationReportService.REGISTER", ""));
        h.put("push-platform", "xinge");
        h.put("push-test", "false");
        return h;
    }
}
