/*
 * Reacts to a successful upload response by logging a fixed message and signalling success to the
 * IssueCallback; the response body itself is not read.
 */
package com.instabug.library.network.callbacks;

import com.android.volley.Response;
import com.instabug.library.tasks.IssueTask.IssueCallback;
import com.instabug.library.util.InstabugLog;

final class SaveArtifactListener implements Response.Listener {
    private IssueCallback callback;

    SaveArtifactListener(IssueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        InstabugLog.info("API: saveIssueArtifact - Artifact uploaded successfully");
        callback.onSuccess();
    }

}
