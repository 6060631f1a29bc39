/*
 * Click handler for the drawer step of the guide: it saves the step as done, hides the drawer
 * arrow and highlight, then asks the controller for the next step.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class DrawerGuideListener implements View.OnClickListener {
    final GuideController guide;

    DrawerGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_DRAWER", true).apply();
        ViewUtils.findView(guide.guideView, R.id.m1_left_arrow).setVisibility(View.INVISIBLE);
        ViewUtils.findView(guide.guideView, R.id.cavern_drawer).setVisibility(View.INVISIBLE);
        // With the drawer key now true, the controller moves on to the share hint if that step is
        // still pending.
        guide.showDrawerOrShareGuide();
    }
}
