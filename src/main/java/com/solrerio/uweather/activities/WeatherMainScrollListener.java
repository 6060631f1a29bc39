/*
 * On every scroll of the main screen, lets the guide controller choose a snap position while the
 * guide is shown and data has loaded. It also updates the weather animation's alpha from the
 * scroll offset.
 */
package com.solrerio.uweather.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solrerio.uweather.anim.WeatherAnimView;

final class WeatherMainScrollListener implements NestedScrollView.OnScrollChangeListener {
    final WeatherMainActivity activity;
    final NestedScrollView scrollView;
    final WeatherAnimView animView;
    final SwipeRefreshLayout refreshLayout;

    WeatherMainScrollListener(WeatherMainActivity weatherMainActivity,
                              NestedScrollView nestedScrollView,
                              WeatherAnimView weatherAnimView,
                              SwipeRefreshLayout swipeRefreshLayout) {
        activity = weatherMainActivity;
        scrollView = nestedScrollView;
        animView = weatherAnimView;
        refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
        // Snap the scroll position once data has been loaded; -1 means no snap target
        if (activity.guideController.isGuideShown() && activity.lastRefreshSuccess != -1L) {
            // advanceGuide returns either a target y or -1: a return of 480 smoothly scrolls to
            // 480, while -1 leaves the position unchanged.
            int destY = activity.guideController.advanceGuide(activity.slidingMenu.g(), y, activity.weekDetailSelected);
            if (destY != -1) {
                scrollView.smoothScrollTo(0, destY);
            }
        }
        // The alpha update runs on every scroll, whatever the guide state. The refresh layout's
        // top padding is added, so y 100 with padding 20 passes 120.
        animView.updateAlpha(y + refreshLayout.getPaddingTop(), false);
    }
}
