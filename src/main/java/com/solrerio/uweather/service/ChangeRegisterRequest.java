package com.solrerio.uweather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.toolbox.z;

import java.util.HashMap;
import java.util.Map;

/**
 * Change registration request. The same three headers are sent on every call, with the new token
 * in x-pushtoken.
 */
final class ChangeRegisterRequest extends z {
    final LocationReportService service;
    final String token;

    ChangeRegisterRequest(LocationReportService service,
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
        // Starts from the base headers when there are any, so the push headers are added to them
        // rather than replacing them.
        Map<String, String> headers = super.h();
        if (headers == null) {
            headers = new HashMap<>(3);
        }
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        // This value is spelled "fasle", unlike the "false" sent by the other two requests.
        headers.put("push-test", "fasle");
        return headers;
    }
}
