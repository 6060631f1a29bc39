/*
 * Volley success callback that parses the week detail JSON string with Gson into WeekHourStatus
 * and stores it on the fragment. When the activity exists and the hourly list is non-empty, it
 * updates the day labels from the first hour's time, shows the status and clicks a day tab.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.google.gson.Gson;
import com.solrerio.uweather.data.WeekHourStatus;

final class WeekDetailResponse implements com.android.volley.Response.Listener {
    final FragmentWeekDetail fragment;

    WeekDetailResponse(FragmentWeekDetail fragmentweekdetail) {
        fragment = fragmentweekdetail;
    }

    public final void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    private void handleResponse(String s) {
        if (fragment.debug) {
            Log.d("FragmentWeekDetail", (new StringBuilder()).append("response:").append(s).toString());
        }
        WeekHourStatus status = (new Gson()).fromJson(s, WeekHourStatus.class);
        fragment.weekStatus = status;
        if (fragment.getActivity() != null && status != null && status.getW_24h() != null && status.getW_24h().size() > 0) {
            fragment.firstHourTime = status.getW_24h().get(0).getTime();
            fragment.updateDayLabels(fragment.firstHourTime);
            fragment.showStatus(status);
            // A pending day index is clicked once and reset to -1; otherwise tab 1 is clicked.
            if (fragment.pendingDayIndex != -1) {
                fragment.dayTabs[fragment.pendingDayIndex].performClick();
                fragment.pendingDayIndex = -1;
                return;
            } else {
                fragment.dayTabs[1].performClick();
                return;
            }
        }
    }
}
