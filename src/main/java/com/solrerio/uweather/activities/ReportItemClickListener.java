/*
 * Grid tap handler on the report screen that toggles the tapped cell and keeps alarmIndex in step:
 * tapping the selected cell again gives -1, tapping another selects it. Example: taps on 3 then 3
 * end at -1.
 */
package com.solrerio.uweather.activities;

import android.view.View;
import android.widget.AdapterView;

final class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportActivity activity;

    ReportItemClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        this.activity.gridAdapter.toggleSelection(pos);
        this.activity.alarmIndex = this.activity.alarmIndex == pos ? -1 : pos;
    }
}
