package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.VolleyError;

/**
 * Rain failures are only logged: no finished event, and page type is kept.
 */
final class Fragment24DetailRainErrorListener implements com.android.volley.Response.ErrorListener {
    final Fragment24Detail fragment;

    Fragment24DetailRainErrorListener(Fragment24Detail weather24DetailFragment) {
        fragment = weather24DetailFragment;
    }

    public final void onErrorResponse(VolleyError volleyerror) {
        Log.d("TAG", volleyerror.toString());
    }
}
