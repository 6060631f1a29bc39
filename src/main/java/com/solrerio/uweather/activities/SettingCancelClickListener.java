/*
 * Closes the settings popup dialog on click, and does nothing when no dialog has been created.
 */
package com.solrerio.uweather.activities;

import android.view.View;

final class SettingCancelClickListener implements android.view.View.OnClickListener {
    final A03_SettingActivity activity;

    SettingCancelClickListener(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void onClick(View view) {
        // The null check lets a click arrive before any popup exists.
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
    }
}
