/*
 * Forwards a failed Volley request to an IssueCallback as a text message, built by
 * VolleyErrorFormatter from the error.
 */
package com.instabug.library.network.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.instabug.library.tasks.IssueTask.IssueCallback;

final class DeviceRegisterErrorListener implements Response.ErrorListener {
    private VolleyErrorFormatter errors;
    private IssueCallback callback;

    DeviceRegisterErrorListener(VolleyErrorFormatter errors, IssueCallback callback) {
        this.errors = errors;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The message is the status code plus response body when the server replied, otherwise the
        // error's own toString().
        callback.onFailure(VolleyErrorFormatter.getErrorMessage(volleyError));
    }

}
