/*
 * Posted task that moves the report screen's wheel to position 2, its first real entry.
 */
package com.solrerio.uweather.activities;

final class ReportScrollTask implements Runnable {
    final ReportActivity activity;

    ReportScrollTask(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.wheelView.setSeletion(2);
    }
}
