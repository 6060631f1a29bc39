/*
 * Handles the settings screen's update check. It reads the android entry of the server reply,
 * compares that entry's versionCode with the installed package's, and then either offers the
 * update through the activity's dialog or shows an up-to-date toast.
 */
package com.solrerio.uweather.activities;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckListener implements Response.Listener {
    final A03_SettingActivity activity;
    final String url;

    VersionCheckListener(A03_SettingActivity a03SettingActivity, String url) {
        activity = a03SettingActivity;
        this.url = url;
    }

    @Override
    public void onResponse(Object obj) {
        checkVersion((JSONObject) obj);
    }

    // Compares the server's Android versionCode with the installed one
    private void checkVersion(JSONObject response) {
        Log.i("A03_SettingActivity", url);
        Log.i("A03_SettingActivity", response.toString());
        // The entry is read as a string and parsed again below, so it must hold JSON text;
        // otherwise parsing throws and the check ends with only a log line.
        String androidJson = response.optString("android");
        Log.i("A03_SettingActivity", androidJson);
        try {
            JSONObject androidInfo = new JSONObject(androidJson);
            int versionCode = androidInfo.optInt("versionCode");
            String versionName = androidInfo.optString("version");
            int currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            String updateUrl = androidInfo.optString("url");
            // Only a strictly greater server code counts as newer: 12 against an installed 11
            // offers the update, while 11 against 11 shows the toast.
            if (versionCode > currentVersionCode) {
                activity.showUpdateDialog(versionName, updateUrl);
            } else {
                activity.showToast("当前已为最新版本");
            }
        } catch (JSONException e) {
            // Both failure paths only log, so the user gets no feedback.
            Log.e("A03_SettingActivity", e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("A03_SettingActivity", e.toString());
        }
    }
}
