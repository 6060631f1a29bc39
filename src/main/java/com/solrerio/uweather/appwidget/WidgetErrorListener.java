/*
 * Logs each Volley request failure at error level under the tag "WidgetSimpleOneProvider", using
 * the error's toString; the stored provider is not touched.
 */
package com.solrerio.uweather.appwidget;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WidgetErrorListener implements Response.ErrorListener
{
    final WidgetSimpleOneProvider provider;

    WidgetErrorListener(WidgetSimpleOneProvider provider)
    {
        this.provider = provider;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        Log.e("WidgetSimpleOneProvider", error.toString());
    }
}
