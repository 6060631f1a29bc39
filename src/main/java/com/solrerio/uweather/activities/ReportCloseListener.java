/*
 * Click handler for the report screen; it calls dismiss on the activity's resultDialog field
 * directly, so that dialog must exist before any click.
 */
package com.solrerio.uweather.activities;

import android.view.View;

/**
 * Dismisses the result dialog before closing the screen.
 */
final class ReportCloseListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportCloseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resultDialog.dismiss();
        this.activity.finish();
    }
}
