/*
 * Click listener that posts a WeekSelectEvent built with 0 on the shared bus and sets no week
 * index on it.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.WeekSelectEvent;

final class WeekDetailClickListener implements View.OnClickListener {
    final FragmentWeekDetail fragment;

    WeekDetailClickListener(FragmentWeekDetail weekdetailfragment) {
        fragment = weekdetailfragment;
    }

    public final void onClick(View view) {
        Mlog.getBus().post(new WeekSelectEvent(0));
    }
}
