package com.solrerio.uweather.activities;

import android.view.View;

/**
 * Stops location updates before closing the screen.
 */
final class ReportCloseListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportCloseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.locationHelper.dismiss();
        this.activity.finish();
    }
}
