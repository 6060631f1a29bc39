/*
 * Animation listener for the today detail fragment: once a panel animation ends, it shows either
 * the info panel or the main panel depending on the flag given at construction. The other
 * callbacks do nothing.
 */
package com.solrerio.uweather.activities;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

final class TodayDetailAnimationListener implements Animator.AnimatorListener {
    final FragmentTodayDetail fragment;
    /**
     * True means the info panel is visible and the main panel gone after the animation.
     */
    final boolean expanded;

    TodayDetailAnimationListener(FragmentTodayDetail fragmenttodaydetail, boolean flag) {
        fragment = fragmenttodaydetail;
        expanded = flag;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The fragment may have lost its view by the time the animation ends, so a null view skips
        // the update.
        View view = fragment.getView();
        if (view != null) {
            View mainPanel = ViewUtils.findView(view, R.id.today_main_panel);
            View infoPanel = ViewUtils.findView(view, R.id.today_info_panel);
            // Expanded hides the main panel and shows the text.
            if (expanded) {
                mainPanel.setVisibility(View.GONE);
                infoPanel.setVisibility(View.VISIBLE);
                return;
            } else {
                mainPanel.setVisibility(View.VISIBLE);
                infoPanel.setVisibility(View.GONE);
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
