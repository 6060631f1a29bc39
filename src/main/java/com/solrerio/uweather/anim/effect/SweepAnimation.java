/*
 * Draws a white square rotated 45 degrees whose center moves down at constant speed from half a
 * width above the top, fading in linearly over the first 500 ms, and calls stop() once the given
 * duration has passed.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * Rotated white square sweeping down across the bounds.
 */
public final class SweepAnimation extends BaseAnimation {

    /**
     * Static, so changing it affects every instance.
     */
    static int fadeInDuration = 500;

    private int duration = 3_000;

    public SweepAnimation(int duration) {
        this.duration = duration;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        int timeUsed = (int) (time - getStartTime());

        if (timeUsed > duration) {
            stop();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);

            if (timeUsed < fadeInDuration) {
                paint.setAlpha((int) (alpha * 255 * timeUsed / fadeInDuration));
            } else {
                paint.setAlpha((int) (alpha * 255));
            }

            // Travel is the height plus two widths over the duration; with 100 by 300 bounds and
            // 3000 ms, the center is at top + 200 after 1500 ms.
            int sweepHeight = bounds.height() + bounds.width() * 2;
            int sweepStart = bounds.top - bounds.width() / 2;
            int sweep = sweepStart + timeUsed * sweepHeight / duration;
            int centerX = bounds.centerX();
            int halfSize = bounds.width() / 2;

            canvas.save();
            canvas.clipRect(bounds.left - bounds.width(), bounds.top, bounds.right + bounds.width(),
                    bounds.bottom);
            canvas.rotate(45.0f, centerX, sweep);
            canvas.drawRect(centerX - halfSize, sweep - halfSize, centerX + halfSize, sweep + halfSize, paint);
            canvas.restore();
        }
    }
}
