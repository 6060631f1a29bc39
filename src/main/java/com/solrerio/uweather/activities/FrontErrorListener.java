/*
 * Handles a failed front-screen network request by logging the error, closing the loading dialog
 * and showing the no-network message.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrerio.uweather.R;

final class FrontErrorListener implements Response.ErrorListener {

    final A01_FrontActivity activity;

    FrontErrorListener(A01_FrontActivity a01FrontActivity) {
        super();
        activity = a01FrontActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is logged under a generic tag rather than the activity's own.
        Log.e("TAG", error.toString());
        // The loading dialog is dismissed before the no-network toast is shown.
        activity.dismissLoading();
        activity.showToast(activity.getString(R.string.no_net));
    }

}
