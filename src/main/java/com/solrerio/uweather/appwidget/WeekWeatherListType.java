/*
 * Gson TypeToken subclass that captures List<WeekWeatherData>, whose getType() lets Gson build the
 * generic list despite erasure.
 */
package com.solrerio.uweather.appwidget;

import com.google.gson.reflect.TypeToken;
import com.solrerio.uweather.data.WeekWeatherData;

import java.util.List;

final class WeekWeatherListType extends TypeToken<List<WeekWeatherData>> {
	final WeekWeatherResponseListener listener;
	WeekWeatherListType(WeekWeatherResponseListener listener) {
		this.listener = listener;
	}
}
