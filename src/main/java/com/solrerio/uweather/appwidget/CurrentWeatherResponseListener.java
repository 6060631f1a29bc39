/*
 * Volley success callback for one widget's current-weather request. It parses the JSON into a
 * CurrentWeather, stores it in WidgetSimpleOneProvider's static cache and re-renders that widget.
 * It then records the fetch time that loadWeather compares against its two-hour limit. A
 * JSONException is only logged, so the cache, the views and the fetch time stay as they were.
 */
package com.solrerio.uweather.appwidget;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.solrerio.uweather.data.CurrentWeather;

import org.json.JSONException;
import org.json.JSONObject;

final class CurrentWeatherResponseListener implements Response.Listener {

	final WidgetSimpleOneProvider provider;
	final int widgetId;
	final Context context;

	CurrentWeatherResponseListener(WidgetSimpleOneProvider provider, int widgetId, Context context) {
		this.provider = provider;
		this.widgetId = widgetId;
		this.context = context;
	}

	@Override
	public final void onResponse(Object response) {
		// The cast holds because loadWeather pairs this listener with a JsonObjectRequest.
		parseWeather((JSONObject) response);
	}

	private void parseWeather(JSONObject response) {
		CurrentWeather weather = new CurrentWeather();
		try {
			weather.fromJson(response);
			WidgetSimpleOneProvider.weatherCache.put(widgetId, weather);
			provider.renderWidget(context, widgetId);

			WidgetSimpleOneProvider.lastUpdateTime = System.currentTimeMillis();
			WidgetSimpleOneProvider.weatherFetchTimes.put(widgetId, WidgetSimpleOneProvider.lastUpdateTime);
		} catch (JSONException e) {
			Log.e(WidgetSimpleOneProvider.class.getSimpleName(), e.toString());
		}
	}
}
