/*
 * Volley success callback for one widget's week forecast. It deserializes the string body with
 * Gson, drops the first entry, caches the list on the provider under the widget id and passes it
 * to updateViews.
 */
package com.solrerio.uweather.appwidget;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.solrerio.uweather.data.WeekWeatherData;

import java.util.List;

final class WeekWeatherResponseListener implements Response.Listener {

	final Widget24Provider provider;
	final int widgetId;
	final Context context;

	WeekWeatherResponseListener(Widget24Provider provider, int widgetId, Context context) {
		this.provider = provider;
		this.widgetId = widgetId;
		this.context = context;
	}

	@Override
	public final void onResponse(Object response) {
		parseWeekList((String) response);
	}

	private void parseWeekList(String response) {
		List<WeekWeatherData> weekDatas = new Gson().fromJson(response, new WeekWeatherListType(this).getType());
		if (weekDatas != null && weekDatas.size() > 0) {
			// Seven entries become six; a null result is cached and passed on as null.
			weekDatas.remove(0);
		}
		provider.dataCache.put(widgetId, weekDatas);
		provider.updateViews(context, widgetId, weekDatas);
	}
}
