/*
 * Saves the settings switch that hides the second address line to the userInfo preferences as soon
 * as it is toggled.
 */
package com.solrerio.uweather.activities;

import android.content.Context;
import android.widget.CompoundButton;

final class HideSecondAddressListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final A03_SettingActivity activity;

    HideSecondAddressListener(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the main screen's share callback reads the new value the
        // next time a share starts.
        activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("SP_HIDE_SECOND_ADDRESS", isChecked).commit();
    }
}
