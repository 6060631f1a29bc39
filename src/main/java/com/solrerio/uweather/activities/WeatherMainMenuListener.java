/*
 * Responds to a sliding-menu callback by advancing the main screen's guide, passing the menu's g()
 * result, the current scroll offset and true.
 */
package com.solrerio.uweather.activities;

import android.support.v4.widget.NestedScrollView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class WeatherMainMenuListener implements SlidingMenu.b {
    final WeatherMainActivity activity;
    final NestedScrollView scrollView;

    WeatherMainMenuListener(WeatherMainActivity weatherMainActivity,
                            NestedScrollView nestedScrollView) {
        activity = weatherMainActivity;
        scrollView = nestedScrollView;
    }

    @Override
    public void a() {
        // The returned scroll target is discarded here, unlike in the scroll listener, so the view
        // does not move.
        activity.guideController.advanceGuide(activity.slidingMenu.g(), scrollView.getScrollY(), true);
    }
}
