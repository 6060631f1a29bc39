/*
 * Click listener for one week summary item: it posts a WeekSelectEvent built with 1 and carrying
 * this item's index on the shared bus.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.WeekSelectEvent;

final class WeekSummaryItemClickListener implements View.OnClickListener {
    final FragmentWeekSummary summary;
    final int index;

    WeekSummaryItemClickListener(FragmentWeekSummary fragmentweeksummary, int i) {
        summary = fragmentweeksummary;
        index = i;
    }

    public final void onClick(View view) {
        // Cancels any pending long press on the clicked view so it does not fire after the click.
        view.cancelLongPress();
        WeekSelectEvent weekselectevent = new WeekSelectEvent(1);
        weekselectevent.setWeekIndex(index);
        Mlog.getBus().post(weekselectevent);
    }
}
