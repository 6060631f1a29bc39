/*
 * Volley error callback for the week summary request; only in debug mode, it logs a fixed message
 * with the error's stack trace, and otherwise it does nothing.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.VolleyError;

final class WeekSummaryErrorListener implements com.android.volley.Response.ErrorListener {
    final FragmentWeekSummary summary;

    WeekSummaryErrorListener(FragmentWeekSummary fragmentweeksummary) {
        summary = fragmentweeksummary;
    }

    public final void onErrorResponse(VolleyError volleyerror) {
        if (summary.debug) {
            Log.e("FragmentWeekSummary", (new StringBuilder()).append("请求粗错").toString(), volleyerror);
        }
    }
}
