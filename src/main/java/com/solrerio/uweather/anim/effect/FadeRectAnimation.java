/*
 * Fills the bounds with white whose alpha eases up over the first 2 s and down over the next 2 s,
 * scaled by the inherited alpha; once more than 4 s have passed it calls stop() and draws nothing.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * White rectangle over the bounds that fades in and then out.
 */
public final class FadeRectAnimation extends BaseAnimation {

    Interpolator fadeInInterpolator;
    Interpolator fadeOutInterpolator;

    public FadeRectAnimation() {
        fadeInInterpolator = new DecelerateInterpolator(2.0f);
        fadeOutInterpolator = new AccelerateInterpolator(2.0f);
    }

    private static final int DURATION = 4_000;

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        int timeUsed = (int) (time - getStartTime());

        if (timeUsed > DURATION) {
            stop();
        } else {
            int alphaInt;

            if (timeUsed < DURATION / 2) {
                float alphaDouble = alpha * 255;
                // At 1000 ms the decelerating input is 0.5, giving 1 - 0.5^4 = 0.9375, so alpha is
                // about 239 at a full multiplier.
                alphaInt = (int) (fadeInInterpolator.getInterpolation((2.0f * timeUsed) / DURATION) * alphaDouble);
            } else {
                // Maps 2000..4000 ms onto 0..1; the accelerating curve stays low at first, so the
                // fade-out speeds up toward the end.
                float alphaDouble = (255 - fadeOutInterpolator.getInterpolation((2.0f * timeUsed - DURATION) / DURATION) * 255) * alpha;
                alphaInt = (int) alphaDouble;
            }

            paint.setColor(Color.WHITE);
            paint.setAlpha(alphaInt);
            canvas.drawRect(bounds, paint);
        }
    }
}
