/*
 * Closes the settings popup dialog on click; clicks before the dialog exists are ignored.
 */
package com.solrerio.uweather.activities;

import android.view.View;

final class SettingDismissClickListener implements android.view.View.OnClickListener {
    final A03_SettingActivity activity;

    SettingDismissClickListener(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void onClick(View view) {
        // popupDialog is read again on each click, so whichever dialog the activity currently
        // holds is the one dismissed.
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
    }
}
