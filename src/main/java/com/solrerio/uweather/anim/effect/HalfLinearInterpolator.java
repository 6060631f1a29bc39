/*
 * Rises linearly from 0 to 1 over the first half of the input, then stays at 1.
 */
package com.solrerio.uweather.anim.effect;

import android.view.animation.Interpolator;

final class HalfLinearInterpolator implements Interpolator {

    final float midpoint = 0.5f;

    @Override
    public final float getInterpolation(float input) {
        return (input < midpoint) ? input / midpoint : 1;
    }
}
