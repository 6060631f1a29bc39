/*
 * Moves each report through a chain of asynchronous steps, each started from the previous step's
 * callback: cache insert, issue save, cache update with the server id, screenshot upload and file
 * delete, then cache delete. The stored serverId lets send resume partway, because a report that
 * already has one skips the save. The device id and the registration flag live in the "instabug"
 * shared preferences, and the NetworkManager is created on first use. A failure at any step goes
 * to the caller's IssueCallback and ends the chain, leaving the row for sendCached.
 */
package com.instabug.library.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.instabug.library.internal.storage.BugReportCache;
import com.instabug.library.internal.storage.listener.CacheListener;
import com.instabug.library.internal.storage.task.CacheBugReportTask;
import com.instabug.library.internal.storage.task.DeleteBugReportTask;
import com.instabug.library.internal.storage.task.DeleteFileTask;
import com.instabug.library.internal.storage.task.UpdateBugReportTask;
import com.instabug.library.model.BugReport;
import com.instabug.library.network.callbacks.NetworkManager;
import com.instabug.library.network.callbacks.VolleyErrorFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * Sends a report: it is cached first, then the issue is saved (its server id is kept in the cache),
 * then the screenshot is uploaded and deleted, and last the report leaves the cache. A failed step
 * leaves the report cached, and sendCached sends it again from where it stopped.
 */
public final class IssueTask {
    private final Context context;
    private final BugReportCache cache;
    private NetworkManager networkManager;
    private final SharedPreferences preferences;
    private final String token;
    /**
     * True while a registration request is pending, so sends in the meantime don't start another;
     * it is reset only on failure.
     */
    private boolean registering;

    public IssueTask(Context context, String token, BugReportCache cache) {
        this.context = context;
        this.cache = cache;
        this.token = token;
        preferences = context.getSharedPreferences("instabug", Context.MODE_PRIVATE);
    }

    public void submit(BugReport report, final IssueCallback callback) {
        new CacheBugReportTask(cache, new CacheListener() {
            public void onSuccess(BugReport cached) {
                // The cached report carries its new row id, which the later update and delete
                // need.
                send(cached, callback);
            }

            public void onFailure(String message) {
                callback.onFailure(message);
            }
        }).execute(report);
    }

    public void sendCached(IssueCallback callback) {
        // getAll reads the database on the calling thread, and each report is sent on its own, so
        // three cached reports give the callback three results.
        for (BugReport report : cache.getAll()) {
            send(report, callback);
        }
    }

    private void send(final BugReport report, final IssueCallback callback) {
        // Registration runs alongside the issue save and neither waits for nor affects this send.
        registerDevice();
        // A report cached with serverId 42 after a failed upload goes straight to the screenshot
        // step, so its issue is not saved a second time.
        if (report.serverId != 0) {
            sendScreenshot(report, callback);
            return;
        }
        JSONObject issue = new JSONObject();
        try {
            issue.put("text", report.text);
            issue.put("device", deviceId());
            issue.put("token", token);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        network().saveIssue(issue, new NetworkManager.SaveIssueCallback() {
            public void onSuccess(long serverId) {
                // Set before the update so the row records the id; if the update fails, the row
                // still has 0 and the next sendCached saves the issue again.
                report.serverId = serverId;
                new UpdateBugReportTask(cache, new CacheListener() {
                    public void onSuccess(BugReport updated) {
                        sendScreenshot(updated, callback);
                    }

                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }).execute(report);
            }

            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    private void sendScreenshot(final BugReport report, final IssueCallback callback) {
        // Feedback without a screenshot has nothing to upload and leaves the cache at once.
        if (report.screenshotPath == null) {
            remove(report, callback);
            return;
        }
        network().saveIssueArtifact(report.serverId, new File(report.screenshotPath), new IssueCallback() {
            public void onSuccess() {
                // The file is deleted only after the backend has it; if the upload fails, the file
                // stays for the next attempt.
                new DeleteFileTask().execute(report.screenshotPath);
                remove(report, callback);
            }

            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    private void remove(BugReport report, final IssueCallback callback) {
        new DeleteBugReportTask(cache, new CacheListener() {
            // The delete task passes no report, so the argument is ignored.
            public void onSuccess(BugReport none) {
                callback.onSuccess();
            }

            public void onFailure(String message) {
                callback.onFailure(message);
            }
        }).execute(report);
    }

    /**
     * The device is registered once per install, before its first issue.
     */
    private void registerDevice() {
        // Skipped while a request is pending or once the preference records a successful
        // registration.
        if (registering || preferences.getBoolean("device_registered", false)) {
            return;
        }
        registering = true;
        JSONObject device = new JSONObject();
        try {
            device.put("device", deviceId());
            device.put("token", token);
            device.put("model", Build.MODEL);
            device.put("os", "Android " + Build.VERSION.RELEASE);
            device.put("app", context.getPackageName());
        } catch (JSONException e) {
            return;
        }
        network().registerDevice(device, new IssueCallback() {
            public void onSuccess() {
                preferences.edit().putBoolean("device_registered", true).apply();
            }

            // the next send tries again
            public void onFailure(String message) {
                registering = false;
            }
        });
    }

    /**
     * The network is set up with the first upload.
     */
    private NetworkManager network() {
        if (networkManager == null) {
            // Constructing it starts the network setup, and requests made before the setup
            // finishes wait in its pending list.
            networkManager = new NetworkManager(context, new VolleyErrorFormatter());
        }
        return networkManager;
    }

    private String deviceId() {
        // The id is created the first time it is needed and then stored, so every issue and the
        // registration carry the same id.
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public interface IssueCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
