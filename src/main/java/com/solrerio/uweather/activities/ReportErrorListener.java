/*
 * Volley error callback for the report upload that logs the error and passes its text to the
 * activity's result dialog, with an empty first text.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

final class ReportErrorListener implements com.android.volley.Response.ErrorListener {
    final ReportActivity activity;

    ReportErrorListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("TAG", error.toString());
        this.activity.showResultDialog("", error.toString(), "确定");
    }
}
