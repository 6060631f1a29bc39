/*
 * When run, sets the bug-report library's prompt to the push-card tip string from resources; it
 * displays nothing on its own.
 */
package com.solrerio.uweather.activities;

import com.solrerio.uweather.R;

final class SettingToastRunnable implements Runnable {
    final A03_SettingActivity activity;

    SettingToastRunnable(A03_SettingActivity a03SettingActivity) {
        activity = a03SettingActivity;
    }

    @Override
    public void run() {
        com.instabug.library.Instabug.getInstance().setPrompt(activity.getString(R.string.push_card_tip));
    }
}
