/*
 * Fills the clipped bounds with the tint color's RGB at an alpha that follows a trapezoid over a
 * repeating 7 s loop, peaking at 0.8 times the inherited multiplier; nothing is drawn while the
 * start time is negative.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * Animation that fades the tint of a color in and back out.
 */
public final class TintFadeAnimation extends BaseAnimation {

    private int tintColor = 0xFF808080;

    private static final int DURATION = 7_000;

    private static final float MAX_ALPHA = 0.8f;

    private Interpolator fadeInterpolator;

    public TintFadeAnimation() {
        fadeInterpolator = new TrapezoidInterpolator(this);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        if (getStartTime() >= 0) {
            canvas.save();
            canvas.clipRect(bounds);

            int timeUsed = (int) ((time - getStartTime()) % DURATION);
            float interpolation = fadeInterpolator.getInterpolation(1.0f * timeUsed / DURATION);
            // The local alpha shadows the inherited field. At 5000 ms the curve gives 0.5, so
            // alpha is 102 at a full multiplier.
            int alpha = (int) (MAX_ALPHA * this.alpha * 255 * interpolation);
            canvas.drawColor(Color.argb(alpha, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)));

            canvas.restore();
        }
    }
}
