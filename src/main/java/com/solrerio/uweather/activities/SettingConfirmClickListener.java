package com.solrerio.uweather.activities;

import android.view.View;

final class SettingConfirmClickListener implements android.view.View.OnClickListener {
    final A03_SettingActivity activity;

    SettingConfirmClickListener(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the update starts; updateDialog is assumed non-null.
        activity.updateDialog.dismiss();
        activity.startUpdate();
    }
}
