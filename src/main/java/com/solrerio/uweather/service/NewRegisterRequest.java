package com.solrerio.uweather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.toolbox.z;

import java.util.HashMap;
import java.util.Map;

/**
 * First registration request. It carries the same push headers as the other requests.
 */
final class NewRegisterRequest extends z {
    final LocationReportService service;
    final String token;

    NewRegisterRequest(LocationReportService service,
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
        // Keeps any base headers; the initial capacity of 1 only sizes the map and does not limit
        // how many entries it holds.
        Map<String, String> headers = super.h();
        if (headers == null) {
            headers = new HashMap<>(1);
        }
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        headers.put("push-test", "false");
        return headers;
    }
}
