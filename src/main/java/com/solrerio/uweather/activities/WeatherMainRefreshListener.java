/*
 * Handles pull-to-refresh on the main screen by requesting the location again and then refreshing
 * today's detail, in that order.
 */
package com.solrerio.uweather.activities;

import android.support.v4.widget.SwipeRefreshLayout;

final class WeatherMainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WeatherMainActivity activity;

    WeatherMainRefreshListener(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLocation();
        activity.updateTodayDetail();
    }
}
