/*
 * When run, makes the main activity recompute its layout heights, and holds only the activity
 * reference.
 */
package com.solrerio.uweather.activities;

final class WeatherMainLayoutTask implements Runnable {
    final WeatherMainActivity activity;

    WeatherMainLayoutTask(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void run() {
        activity.adjustLayoutHeights();
    }
}
