/*
 * Runnable posted by the guide controller so that layoutGuideView runs later on the UI thread,
 * once the main screen's views can report heights.
 */
package com.solrerio.uweather.activities;

final class LayoutGuideTask implements Runnable {
    final GuideController guide;
    final WeatherMainActivity activity;

    LayoutGuideTask(GuideController guide, WeatherMainActivity activity) {
        this.guide = guide;
        this.activity = activity;
    }

    @Override
    public final void run() {
        guide.layoutGuideView(this.activity);
    }
}
