/*
 * Volley string request that sends the latest stored coordinates to the URL built by the service.
 * The three-argument StringRequest constructor makes it a GET. getHeaders adds push headers that
 * identify the device by the token passed in at construction.
 */
package com.solrerio.uweather.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class LocationReportRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    LocationReportRequest(LocationReportService service,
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
            headers = new HashMap<>(3);
        }
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        headers.put("push-test", "false");
        return headers;
    }
}
