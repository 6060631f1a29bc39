package com.solrerio.uweather.activities;

final class WeatherMainLoadTask implements Runnable {
    final WeatherMainActivity activity;

    WeatherMainLoadTask(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void run() {
        // Runs updateWeatherAnim later, when the task is posted.
        activity.updateWeatherAnim();
    }
}
