package com.solrerio.uweather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.toolbox.z;

import java.util.HashMap;
import java.util.Map;

/**
 * Periodic location report request. The token travels both in the URL and in the x-pushtoken
 * header.
 */
final class LocationReportRequest extends z {
    final LocationReportService service;
    final String token;

    LocationReportRequest(LocationReportService service,
            String url,
            t.b listener,
            t.a_2 errorListener,
            String token) {
        super(url, listener, errorListener, (byte) 0);
        this.service = service;
        this.token = token;
    }

    @Override
    public final Map<String, String> h()
            throws com.android.volley_merge.a_2 {
        // A null from the base class is replaced with a new map so the push headers can still be
        // added.
        Map<String, String> headers = super.h();
        if (headers == null) {
            headers = new HashMap<>(3);
        }
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        headers.put("push-test", "false");
        return headers;
    }
}
