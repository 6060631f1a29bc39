/*
 * Opens the report screen when the main activity's shake detector fires.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;

import com.ixbevo.listener.ShakeDetector;

final class OpenReportListener implements ShakeDetector.ShakeListener {
    final WeatherMainActivity activity;

    OpenReportListener(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void onShake() {
        Intent reportIntent = new Intent(activity.getApplicationContext(), ReportActivity.class);
        // The intent is built on the application context and carries FLAG_ACTIVITY_NEW_TASK; every
        // shake starts the report activity again.
        reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(reportIntent);
    }
}
