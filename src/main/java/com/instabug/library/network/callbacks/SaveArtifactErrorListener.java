/*
 * Reports a failed Volley request to an IssueCallback as text, composing the same message that
 * VolleyErrorFormatter.getErrorMessage builds.
 */
package com.instabug.library.network.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.instabug.library.tasks.IssueTask.IssueCallback;

final class SaveArtifactErrorListener implements Response.ErrorListener {
    private VolleyErrorFormatter errors;
    private IssueCallback callback;

    SaveArtifactErrorListener(VolleyErrorFormatter errors, IssueCallback callback) {
        this.errors = errors;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A server reply gives status code plus body, e.g. a 500 with body oops gives "Status
        // code: 500 oops". With no reply it falls back to error.toString(). new String decodes
        // with the platform charset.
        String message = error.networkResponse != null && error.networkResponse.data != null ? "Status code: " + error.networkResponse.statusCode + " " + new String(error.networkResponse.data) : error.toString();
        callback.onFailure(message);
    }


}
