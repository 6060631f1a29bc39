/*
 * Draws one white stroke as wide as the bounds, easing its head down from above the top over 1 s
 * while its length grows and its alpha rises, then calls stop(). Callers set the length range, and
 * optionally the angle, before drawing; both interpolators are static and shared by every
 * instance.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * Animation drawing a white streak that fades in and moves down across the bounds at an angle.
 */
public final class RainStreakAnimation extends BaseAnimation {

    private int minLength;
    private int maxLength;
    /**
     * Degrees, with the radian form cached beside it; setAngle keeps the two in step.
     */
    private double angle = 65;
    private double angleRad = Math.toRadians(angle);

    public final void setAngle(double angle) {
        this.angle = angle;
        this.angleRad = Math.toRadians(angle);
    }

    public final void setRange(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    private static Interpolator fadeInCurve = new HalfLinearInterpolator();
    private static Interpolator strokeCurve = PathInterpolatorCompat.create(0.587f, 0.0f, 0.788f, 1.0f);

    private static final long DURATION = 1_000;
    private static final int MAX_ALPHA = 128;

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        if (time - getStartTime() > DURATION) {
            stop();
        } else {
            float timeUsed = 1.0f * (time - getStartTime()) / DURATION;

            if (bounds.width() > 1) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            }

            paint.setColor(Color.WHITE);
            // Alpha reaches its full 128 times the multiplier halfway through and holds there; a
            // quarter of the way in it is 64.
            paint.setAlpha((int) (alpha * MAX_ALPHA * fadeInCurve.getInterpolation(timeUsed)));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(bounds.width());

            float progress = strokeCurve.getInterpolation(timeUsed);
            // Streak length grows from minLength to maxLength as the eased progress goes 0 to 1.
            float length = (int) ((minLength + (maxLength - minLength) * progress));
            float offsetY = (float) (bounds.top - minLength);
            // The head starts minLength above the top and travels bounds.height() + minLength, so it
            // enters from above the visible area.
            float centerY = (int) (progress * (bounds.height() + minLength) + offsetY);

            canvas.save();
            // The clip runs from x = 0 to the right edge, so a slanted streak left of bounds.left
            // stays visible while nothing above or below the bounds is drawn.
            canvas.clipRect(0, bounds.top, bounds.right, bounds.bottom);

            if (angle == 90.0) {
                float centerX = bounds.centerX();
                canvas.drawLine(centerX, centerY, centerX, centerY + length, paint);
            } else {
                // The end point moves left as the head descends; at 65 degrees, 100 px of descent
                // from the start puts it about 46.6 px left of bounds.left, and a 50 px streak
                // starts about 45.3 px lower and 21.1 px further left.
                float lineEndX = (float) (bounds.left - (centerY - bounds.top + minLength) / Math.tan(angleRad));
                float startY = (float) (centerY + (length * Math.sin(angleRad)));
                float startX = (float) (lineEndX - length * Math.cos(angleRad));

                canvas.drawLine(startX, startY, lineEndX, centerY, paint);
            }

            canvas.restore();
        }
    }
}
