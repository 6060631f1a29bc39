/*
 * Maps a 0..1 loop position to three short triangular flashes: peaks at 0.02 and 0.14, a dark gap
 * from 0.24 to 0.5, and a last peak at 0.52, each ramping up in 0.02 and down in 0.1.
 */
package com.solrerio.uweather.anim.effect;

import android.view.animation.Interpolator;

final class KeyframeInterpolator implements Interpolator {

    final OverlayFadeAnimation owner;
    final float[] keyframes;

    KeyframeInterpolator(OverlayFadeAnimation owner) {
        this.owner = owner;
        this.keyframes = new float[]{0.0f, 0.02f, 0.12f, 0.14f, 0.24f, 0.5f, 0.52f, 0.62f, 1.0f};
    }

    @Override
    public final float getInterpolation(float input) {
        // Each branch is one linear segment between neighbouring keyframes; for example 0.07 gives
        // (0.12 - 0.07) / 0.1 = 0.5. Input from 0.62 on returns 0.
        if (input < keyframes[1]) {
            return (input - keyframes[0]) / (keyframes[1] - keyframes[0]);
        } else if (input < keyframes[2]) {
            return (keyframes[2] - input) / (keyframes[2] - keyframes[1]);
        } else if (input < keyframes[3]) {
            return (input - keyframes[2]) / (keyframes[3] - keyframes[2]);
        } else if (input < keyframes[4]) {
            return (keyframes[4] - input) / (keyframes[4] - keyframes[3]);
        } else if (input < keyframes[5]) {
            return 0;
        } else if (input < keyframes[6]) {
            return (input - keyframes[5]) / (keyframes[6] - keyframes[5]);
        } else if (input < keyframes[7]) {
            return (keyframes[7] - input) / (keyframes[7] - keyframes[6]);
        }

        return 0;
    }
}
