/*
 * Click handler for the week step: it saves the step as done, hides the week hint and highlight,
 * then calls showWeekGuide again, so a pending shake step appears next at the same offset.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class WeekGuideListener implements View.OnClickListener {
    final GuideController guide;

    WeekGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_WEEK", true).apply();
        ViewUtils.findView(guide.guideView, R.id.q31_w).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.cavern_week).setVisibility(View.INVISIBLE);
        guide.showWeekGuide();
    }
}
