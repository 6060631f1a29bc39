/*
 * Click listener that opens ReportActivity from the today detail fragment, started with
 * FLAG_ACTIVITY_NEW_TASK through the fragment's startActivity.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.view.View;

final class TodayDetailReportListener implements View.OnClickListener {
    final FragmentTodayDetail fragment;

    TodayDetailReportListener(FragmentTodayDetail fragmenttodaydetail) {
        fragment = fragmenttodaydetail;
    }

    public final void onClick(View view1) {
        Intent intent = new Intent(fragment.getActivity(), ReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
