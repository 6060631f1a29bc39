/*
 * Click handler for the shake step: it saves the step as done, hides the shake warning and hand
 * hint, detaches from the overlay and hides it, then asks the controller to drop the overlay if no
 * step is left.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class ShakeGuideListener implements View.OnClickListener {
    final GuideController guide;

    ShakeGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        // apply writes in the background, but the in-memory value is already true when
        // clearGuideIfDone reads it.
        guide.prefs.edit().putBoolean("MAIN_GUIDE_SHAKE", true).apply();
        ViewUtils.findView(guide.guideView, R.id.shake_warning).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.shake_hand).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.clearGuideIfDone();
    }
}
