/*
 * When run, smoothly scrolls a scroll view to a vertical offset fixed at construction, always with
 * a horizontal offset of 0.
 */
package com.solrerio.uweather.activities;

import android.support.v4.widget.NestedScrollView;

final class ScrollToRunnable implements Runnable {
    /**
     * The activity reference is stored but run never uses it.
     */
    final WeatherMainActivity activity;
    final NestedScrollView scrollView;
    final int scrollY;

    ScrollToRunnable(WeatherMainActivity weatherMainActivity, NestedScrollView nestedScrollView, int y) {
        activity = weatherMainActivity;
        scrollView = nestedScrollView;
        scrollY = y;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo(0, scrollY);
    }
}
