/*
 * Volley error callback for the week forecast request; its body is empty, so a failure changes
 * nothing.
 */
package com.solrerio.uweather.appwidget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WeekWeatherErrorListener implements Response.ErrorListener {

	final Widget24Provider provider;

	WeekWeatherErrorListener(Widget24Provider provider) {
		this.provider = provider;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
	}
}
