/*
 * Volley error callback for a 24-hour detail request: it posts a LoadFinishedEvent on the shared
 * bus so the loading state ends even on failure, then logs the error at debug level.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.VolleyError;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.LoadFinishedEvent;

final class Fragment24DetailErrorListener implements com.android.volley.Response.ErrorListener {
    final Fragment24Detail fragment;

    Fragment24DetailErrorListener(Fragment24Detail weather24DetailFragment) {
        fragment = weather24DetailFragment;
    }

    public final void onErrorResponse(VolleyError volleyerror) {
        Mlog.getBus().post(new LoadFinishedEvent());
        Log.d("TAG", volleyerror.toString());
    }
}
