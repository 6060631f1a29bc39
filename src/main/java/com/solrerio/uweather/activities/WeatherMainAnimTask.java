/*
 * When run, asks the main activity to update its weather animation, and holds no other state.
 */
package com.solrerio.uweather.activities;

final class WeatherMainAnimTask implements Runnable {
    final WeatherMainActivity activity;

    WeatherMainAnimTask(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void run() {
        activity.updateWeatherAnim();
    }
}
