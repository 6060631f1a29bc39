/*
 * Runnable that calls switchPanels(false) on the today detail fragment when run.
 */
package com.solrerio.uweather.activities;

final class TodayDetailCollapseTask implements Runnable {
    final FragmentTodayDetail fragment;

    TodayDetailCollapseTask(FragmentTodayDetail fragmenttodaydetail) {
        fragment = fragmenttodaydetail;
    }

    public final void run() {
        fragment.switchPanels(false);
    }
}
