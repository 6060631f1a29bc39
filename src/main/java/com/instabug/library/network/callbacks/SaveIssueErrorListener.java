/*
 * Converts a failed Volley request into a text message for
 * NetworkManager.SaveIssueCallback.onFailure.
 */
package com.instabug.library.network.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SaveIssueErrorListener implements Response.ErrorListener {
    private VolleyErrorFormatter errors;
    private NetworkManager.SaveIssueCallback callback;

    SaveIssueErrorListener(VolleyErrorFormatter errors, NetworkManager.SaveIssueCallback callback) {
        this.errors = errors;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The null checks cover failures where no HTTP reply arrived; those fall back to the
        // error's toString() rather than a status code.
        String message = error.networkResponse != null && error.networkResponse.data != null ? "Status code: " + error.networkResponse.statusCode + " " + new String(error.networkResponse.data) : error.toString();
        callback.onFailure(message);
    }
}
