/*
 * Wraps the feedback backend's three calls (device registration, issue save and screenshot upload)
 * as Volley requests whose listeners turn the replies into the SDK's callbacks. Construction
 * starts NetworkInit. Until its setup assigns requestQueue, send parks requests in the list; after
 * that, requests go straight to the queue. None of these requests uses Volley's response cache.
 */
package com.instabug.library.network.callbacks;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.instabug.library.network.request.MultipartRequest;
import com.instabug.library.network.request.NetworkInit;
import com.instabug.library.tasks.IssueTask.IssueCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's calls to the feedback backend. Requests made before the queue exists wait in requests
 * and are sent by RequestQueueSetup once NetworkInit has built the stack.
 */
public final class NetworkManager {
    /**
     * volatile, so send sees a queue that was assigned on another thread.
     */
    volatile RequestQueue requestQueue;
    /**
     * A copy-on-write list lets the pending requests be added and read from different threads
     * without locking.
     */
    final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final VolleyErrorFormatter errors;

    public NetworkManager(Context context, VolleyErrorFormatter errors) {
        this.errors = errors;
        NetworkInit.initialize(context, new RequestQueueSetup(this, context));
    }

    /**
     * The backend address; the system property uweather.backend points it at another server.
     */
    private static String url(String path) {
        // The path is appended after the fixed API prefix, for example "device" or
        // "issue/42/artifact".
        return System.getProperty("uweather.backend", "https://backend.example:8883") + "/api/feedback/v1/" + path;
    }

    public void registerDevice(JSONObject device, IssueCallback callback) {
        send(new JsonObjectRequest(Request.Method.POST, url("device"), device, new DeviceRegisterListener(callback),
                new DeviceRegisterErrorListener(errors, callback)));
    }

    public void saveIssue(JSONObject issue, SaveIssueCallback callback) {
        send(new JsonObjectRequest(Request.Method.POST, url("issue"), issue, new SaveIssueListener(callback),
                new SaveIssueErrorListener(errors, callback)));
    }

    public void saveIssueArtifact(long serverId, File file, IssueCallback callback) {
        // For serverId 42 the file is posted as the part named "file" to the issue/42/artifact
        // path.
        MultipartRequest request = new MultipartRequest(url("issue/" + serverId + "/artifact"),
                new SaveArtifactListener(callback), new SaveArtifactErrorListener(errors, callback));
        request.addFile("file", file);
        // The multipart body is built after the file is added and before the request is queued.
        request.buildEntity();
        send(request);
    }

    private void send(Request request) {
        // Volley then neither stores these replies nor answers the requests from its cache.
        request.setShouldCache(false);
        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            requests.add(request);
        }
    }

    public interface SaveIssueCallback {
        void onSuccess(long serverId);

        void onFailure(String message);
    }
}
