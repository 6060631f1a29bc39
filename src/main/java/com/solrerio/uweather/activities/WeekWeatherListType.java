/*
 * Gson TypeToken subclass that captures List<WeekWeatherData>, so the element type survives
 * erasure when the summary response is parsed.
 */
package com.solrerio.uweather.activities;

import com.google.gson.reflect.TypeToken;
import com.solrerio.uweather.data.WeekWeatherData;

import java.util.List;

final class WeekWeatherListType extends TypeToken<List<WeekWeatherData>> {
    final WeekSummaryResponse listener;

    WeekWeatherListType(WeekSummaryResponse weeksummaryresponse) {
        this.listener = weeksummaryresponse;
    }
}
