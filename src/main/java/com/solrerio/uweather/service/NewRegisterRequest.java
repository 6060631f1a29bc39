/*
 * Volley string request for a first-time token registration, sent as a GET to the URL the service
 * builds. getHeaders adds push headers that carry the token passed in at construction, on top of
 * whatever headers the base request supplies.
 */
package com.solrerio.uweather.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class NewRegisterRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    NewRegisterRequest(LocationReportService service,
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            String token) {
        super(url, listener, errorListener);
        this.service = service;
        this.token = token;
    }

    @Override
    public final Map<String, String> getHeaders()
            throws com.android.volley.AuthFailureError {
        // Copies the base headers into a new map, so the entries added below never touch the map
        // the base class returned.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (headers == null) {
            headers = new HashMap<>(1);
        }
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        headers.put("push-test", "false");
        return headers;
    }
}
