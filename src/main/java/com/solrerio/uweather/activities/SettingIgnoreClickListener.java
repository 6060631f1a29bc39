package com.solrerio.uweather.activities;

import android.view.View;

/**
 * Click handler for the ignore choice of A03_SettingActivity's update dialog.
 */
final class SettingIgnoreClickListener implements android.view.View.OnClickListener {
    final A03_SettingActivity activity;

    SettingIgnoreClickListener(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void onClick(View view) {
        // Ignoring the update only closes the dialog; updateDialog is assumed non-null.
        activity.updateDialog.dismiss();
    }
}
