/*
 * Reads the server's JSON reply to a save request, takes its "id" value as a long and hands it to
 * SaveIssueCallback.onSuccess; any parsing problem becomes an onFailure message instead.
 */
package com.instabug.library.network.callbacks;

import com.android.volley.Response;
import com.instabug.library.util.InstabugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveIssueListener implements Response.Listener {
    private NetworkManager.SaveIssueCallback callback;

    SaveIssueListener(NetworkManager.SaveIssueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject parsedResponseObject = (JSONObject) response;
        try {
            InstabugLog.info("API: saveIssue - " + parsedResponseObject.toString(2));
            // A missing "id" makes getString throw JSONException, which the outer catch turns into
            // onFailure with the exception's message.
            String s = parsedResponseObject.getString("id");
            long id;
            try {
                // A non-numeric id such as "abc" fails here and returns early with a fixed
                // message, so onSuccess and onFailure are never both called.
                id = Long.parseLong(s);
            } catch (NumberFormatException e2) {
                callback.onFailure("Server response invalid. Please contact us for support");
                return;
            }
            callback.onSuccess(id);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
        }

    }
}
