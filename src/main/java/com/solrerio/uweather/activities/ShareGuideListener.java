/*
 * Click handler for the share step: it saves the step as done, hides the share arrow and
 * highlight, detaches from the overlay and hides it, then asks the controller to drop the overlay
 * if no step is left.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class ShareGuideListener implements View.OnClickListener {
    final GuideController guide;

    ShareGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_SHARE", true).apply();
        ViewUtils.findView(guide.guideView, R.id.m1_right_arrow).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.cavern_share).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.clearGuideIfDone();
    }
}
