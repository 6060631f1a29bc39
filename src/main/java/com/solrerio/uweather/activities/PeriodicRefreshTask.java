/*
 * Self-rescheduling task that updates the main screen's time text, then posts itself again on the
 * root view to run three seconds later.
 */
package com.solrerio.uweather.activities;

final class PeriodicRefreshTask implements Runnable {
    final WeatherMainActivity activity;

    PeriodicRefreshTask(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateTimeText();
        activity.rootView.postDelayed(this, 3000L);
    }
}
