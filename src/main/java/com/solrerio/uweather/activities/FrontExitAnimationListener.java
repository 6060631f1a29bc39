/*
 * Closes the front activity when its exit animation ends; the start, repeat and cancel callbacks
 * do nothing.
 */
package com.solrerio.uweather.activities;

import com.nineoldandroids.animation.Animator;

final class FrontExitAnimationListener implements Animator.AnimatorListener {
    final A01_FrontActivity activity;

    FrontExitAnimationListener(A01_FrontActivity a01FrontActivity) {
        activity = a01FrontActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // finish runs only after the animation has ended, so the exit effect plays before the
        // activity closes.
        activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
