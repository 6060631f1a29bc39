/*
 * Volley error callback for the week detail request that only logs the error, and only in debug
 * mode; it posts no LoadFinishedEvent and changes no fragment state.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.VolleyError;

final class WeekDetailErrorListener implements com.android.volley.Response.ErrorListener {
    final FragmentWeekDetail fragment;

    WeekDetailErrorListener(FragmentWeekDetail fragmentweekdetail) {
        fragment = fragmentweekdetail;
    }

    public final void onErrorResponse(VolleyError volleyerror) {
        if (fragment.debug) {
            Log.e("FragmentWeekDetail", (new StringBuilder()).append("").append("请求出错").append(volleyerror.toString()).toString());
        }
    }
}
