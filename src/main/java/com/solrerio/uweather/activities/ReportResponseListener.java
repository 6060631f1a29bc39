/*
 * Handles the report upload reply: when the code is 0, or missing since optInt then gives 0, it
 * stamps the main screen's static last refresh time and shows a success dialog; other codes show
 * nothing.
 */
package com.solrerio.uweather.activities;

import org.json.JSONObject;

final class ReportResponseListener implements com.android.volley.Response.Listener {
    final ReportActivity activity;

    ReportResponseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    private void handleResponse(JSONObject jSONObject) {
        if (jSONObject.optInt("code") == 0) {
            WeatherMainActivity.lastRefreshTime = System.currentTimeMillis();
            this.activity.showResultDialog("真诚分享，友爱互助", "上传成功", "确定");
        }
    }
}
