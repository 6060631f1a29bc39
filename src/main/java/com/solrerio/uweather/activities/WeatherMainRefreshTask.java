package com.solrerio.uweather.activities;

final class WeatherMainRefreshTask implements Runnable {
    final WeatherMainActivity activity;

    WeatherMainRefreshTask(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void run() {
        // Posted as a Runnable so heights are adjusted later, not inside the caller's call.
        activity.adjustLayoutHeights();
    }
}
