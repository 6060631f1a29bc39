/*
 * Opens a fixed link in a browser when its view is clicked. The link is supplied when the listener
 * is created, so each instance serves one URL.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.icon.AppUtils;

final class SettingUrlClickListener implements android.view.View.OnClickListener {
    final A03_SettingActivity activity;
    final String url;

    SettingUrlClickListener(A03_SettingActivity a03SettingActivity, String link) {
        activity = a03SettingActivity;
        url = link;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openBrowser(activity, url);
    }
}
