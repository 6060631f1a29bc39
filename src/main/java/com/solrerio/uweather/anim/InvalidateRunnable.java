/*
 * Redraws the drawable and immediately reposts itself, looping until stopAnimations clears the
 * handler.
 */
package com.solrerio.uweather.anim;

final class InvalidateRunnable implements Runnable {
    final AnimDrawable drawable;

    InvalidateRunnable(AnimDrawable animDrawable) {
        drawable = animDrawable;
    }

    @Override
    public final void run() {
		drawable.invalidateSelf();
		drawable.handler.post(this);
    }
}
