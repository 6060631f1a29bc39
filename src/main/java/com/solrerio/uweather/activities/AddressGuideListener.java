/*
 * Finishes the address step of the guide: marks it done in the preferences, hides the address
 * popup and the overlay, then asks the controller whether the whole guide can be dropped.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class AddressGuideListener implements View.OnClickListener {
    final GuideController guide;

    AddressGuideListener(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        guide.prefs.edit().putBoolean("SP_ADD_ADDRESS", true).apply();
        // Detaching the handler means a tap on the overlay no longer reruns this step until some
        // step attaches its own.
        guide.guideView.setOnClickListener(null);
        ViewUtils.findView(guide.guideView, R.id.pop_address).setVisibility(View.GONE);
        guide.guideView.setVisibility(View.GONE);
        guide.clearGuideIfDone();
    }
}
