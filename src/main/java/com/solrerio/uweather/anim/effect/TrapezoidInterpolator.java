/*
 * Shapes a 0..1 loop as a trapezoid in sevenths: rises linearly to 1 by 2/7, holds until 4/7,
 * falls to 0 by 6/7, then stays 0; 5/7 gives 0.5.
 */
package com.solrerio.uweather.anim.effect;

import android.view.animation.Interpolator;

final class TrapezoidInterpolator implements Interpolator {

    final TintFadeAnimation owner;

    TrapezoidInterpolator(TintFadeAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final float getInterpolation(float input) {

        if (input < 2.0f / 7.0f) {
            return (7.0f * input) / 2.0f;
        } else if (input < 4.0f / 7.0f) {
            return 1.0f;
        } else if (input < 6.0f / 7.0f) {
            return (3.0f - (7.0f * input) / 2.0f);
        } else {
            return 0.0f;
        }
    }
}
