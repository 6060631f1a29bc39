/*
 * Animation listener whose three callbacks are all empty, for code that must pass a listener but
 * ignores its events.
 */
package com.instabug.library.loading;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {
    public final void onAnimationStart(final Animation animation) {}

    public final void onAnimationEnd(final Animation animation) {}

    public final void onAnimationRepeat(final Animation animation) {}
}
