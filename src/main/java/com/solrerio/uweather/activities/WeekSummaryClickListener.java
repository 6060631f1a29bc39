/*
 * Click listener that posts a WeekSelectEvent built with 1 on the shared bus, with no week index
 * set, unlike the per-item summary clicks.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.WeekSelectEvent;

final class WeekSummaryClickListener implements View.OnClickListener {
    final FragmentWeekSummary summary;

    WeekSummaryClickListener(FragmentWeekSummary fragmentweeksummary) {
        summary = fragmentweeksummary;
    }

    public final void onClick(View view) {
        Mlog.getBus().post(new WeekSelectEvent(1));
    }
}
