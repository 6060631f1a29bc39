/*
 * Volley error callback for the today detail request: it logs the error, shows a short toast
 * through the fragment's activity, and posts LoadFinishedEvent on the shared bus so the loading
 * state ends.
 */
package com.solrerio.uweather.activities;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.LoadFinishedEvent;

final class FragmentTodayDetailErrorListener implements com.android.volley.Response.ErrorListener {
    final FragmentTodayDetail fragment;

    FragmentTodayDetailErrorListener(FragmentTodayDetail fragmenttodaydetail) {
        fragment = fragmenttodaydetail;
    }

    public final void onErrorResponse(VolleyError volleyerror) {
        Log.e("TAG", volleyerror.toString());
        // Shows a short toast from a resource id, then ends loading.
        Toast.makeText(fragment.getActivity(), 2131230745, Toast.LENGTH_SHORT).show();
        Mlog.getBus().post(new LoadFinishedEvent());
    }
}
