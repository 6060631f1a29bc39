/*
 * Parses the weather alarm response with Gson and stores the de-duplicated alarm list on the main
 * activity, or null when there is none. It then refreshes the alarm icon and logs how long the
 * request took, measured from the start time captured at construction.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.solrerio.uweather.data.NowAlarm;

import org.json.JSONObject;

final class WeatherAlarmListener implements Response.Listener {
    final WeatherMainActivity activity;
    final String url;
    final long startTime;

    WeatherAlarmListener(WeatherMainActivity weatherMainActivity, String url, long start) {
        activity = weatherMainActivity;
        this.url = url;
        startTime = start;
    }

    @Override
    public void onResponse(Object obj) {
        parseAlarm((JSONObject) obj);
    }

    private void parseAlarm(JSONObject response) {
        NowAlarm nowAlarm = (new Gson()).fromJson(response.toString(), NowAlarm.class);
        // A null list and an empty list both become null, so updateAlarmIcon must accept a null
        // argument.
        if (nowAlarm.getW() == null || nowAlarm.getW().size() <= 0) {
            activity.alarms = null;
        } else {
            activity.alarms = WeatherMainActivity.filterDuplicateAlarms(nowAlarm.getW());
        }
        activity.updateAlarmIcon(activity.alarms);
        // Elapsed time is counted from the constructor's timestamp; for example, a start of 1000
        // and a current time of 1350 logs 350 ms.
        Log.i("WeatherMainActivity", (new StringBuilder()).append("load 预警信息耗时:").append(System.currentTimeMillis() - startTime).toString());
    }
}
