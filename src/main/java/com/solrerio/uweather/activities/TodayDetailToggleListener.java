/*
 * Click listener that toggles the today detail panels: it reads the main panel's visibility inside
 * the given root view and calls switchPanels with the opposite state.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class TodayDetailToggleListener implements View.OnClickListener {
    final FragmentTodayDetail fragment;
    final View view;

    TodayDetailToggleListener(FragmentTodayDetail fragmenttodaydetail, View view1) {
        fragment = fragmenttodaydetail;
        view = view1;
    }

    public final void onClick(View view1) {
        // While the main panel is hidden, this asks for false; while it shows,
        // for true.
        if (ViewUtils.findView(view, R.id.today_main_panel).getVisibility() != View.VISIBLE) {
            fragment.switchPanels(false);
            return;
        } else {
            fragment.switchPanels(true);
            return;
        }
    }
}
