package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.VolleyError;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.LoadFinishedEvent;

/**
 * Rain failures end the loading state like the other loads; the page type is kept.
 */
final class Fragment24DetailRainErrorListener implements com.android.volley.Response.ErrorListener {
    final Fragment24Detail fragment;

    Fragment24DetailRainErrorListener(Fragment24Detail weather24DetailFragment) {
        fragment = weather24DetailFragment;
    }

    public final void onErrorResponse(VolleyError volleyerror) {
        Mlog.getBus().post(new LoadFinishedEvent());
        Log.d("TAG", volleyerror.toString());
    }
}
