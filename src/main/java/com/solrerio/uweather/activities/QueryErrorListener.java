/*
 * Shows a failed Volley point search as a toast. The HTTP status is added only when the server
 * answered, for example 查询出错404.
 */
package com.solrerio.uweather.activities;

import android.content.Context;

final class QueryErrorListener implements com.android.volley.Response.ErrorListener {
    final Context context;

    QueryErrorListener(Context context) {
        this.context = context;
    }


    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        AddressHelper.showToast(context, "查询出错" + (error.networkResponse == null ? "" : error.networkResponse.statusCode));
    }
}
