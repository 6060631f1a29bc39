/*
 * Click handler for the hours step: it saves the step as done, hides the hours hint and highlight,
 * detaches itself and hides the overlay, then lets the controller drop the overlay if no step
 * remains.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class HoursGuideListener implements View.OnClickListener {
    final GuideController guide;

    HoursGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_HOURS", true).apply();
        ViewUtils.findView(guide.guideView, R.id.hour_warning).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.cavern_hours).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.clearGuideIfDone();
    }
}
