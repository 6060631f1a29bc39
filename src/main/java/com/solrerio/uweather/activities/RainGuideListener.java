/*
 * Click handler for the rain step of the guide: it saves the step as done, hides the three hint
 * texts and the rain highlight, detaches itself from the overlay and hides it, then lets the
 * controller drop the overlay once every step is done.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class RainGuideListener implements View.OnClickListener {
    final GuideController guide;

    RainGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_RAIN", true).apply();
        ViewUtils.findView(guide.guideView, R.id.q21_w).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.q22_w).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.q23_w).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.cavern_rain).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.clearGuideIfDone();
    }
}
