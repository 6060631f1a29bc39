/*
 * Click listener that moves the fragment's hour status view to the current time of day, shifted by
 * a whole number of days.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import java.util.Calendar;

final class WeekHourClickListener implements View.OnClickListener {
    final FragmentWeekDetail fragment;
    final int dayOffset;

    WeekHourClickListener(FragmentWeekDetail weekdetailfragment, int i) {
        fragment = weekdetailfragment;
        dayOffset = i;
    }

    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Example: at 14:30 with dayOffset 1 the hour is 14 + 24 + 0.5 = 38.5.
        fragment.hourStatusView.setHour(((float)hour + dayOffset * 24) + (float)minute / 60F);
    }
}
