/*
 * Builds one failure string from a VolleyError: "Status code: " with code and body when the server
 * replied, otherwise the error's toString().
 */
package com.instabug.library.network.callbacks;

import com.android.volley.VolleyError;

public final class VolleyErrorFormatter {

    static String getErrorMessage(VolleyError error) {
        return error.networkResponse != null && error.networkResponse.data != null ? "Status code: " + error.networkResponse.statusCode + " " + new String(error.networkResponse.data) : error.toString();
    }

}
