/*
 * Handles a successful Volley response by logging the JSON reply, indented two spaces, and then
 * reporting success to the IssueCallback.
 */
package com.instabug.library.network.callbacks;

import com.android.volley.Response;
import com.instabug.library.tasks.IssueTask.IssueCallback;
import com.instabug.library.util.InstabugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceRegisterListener implements Response.Listener {
    private IssueCallback callback;

    DeviceRegisterListener(IssueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast expects the request to deliver a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject responseObject = (JSONObject) response;

        // Logging comes first, so a JSONException from toString(2) skips onSuccess and only prints
        // the stack trace.
        try {
            InstabugLog.info("API: Device registered - " + responseObject.toString(2));
            callback.onSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
