/*
 * Fills the clipped bounds with white whose alpha follows the keyframe flash curve, repeating
 * every 6 s from the start time.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * White overlay that flashes in a repeating pattern.
 */
public final class OverlayFadeAnimation extends BaseAnimation {

    int kind;

    private Interpolator fadeCurve = new KeyframeInterpolator(this);

    public OverlayFadeAnimation(int kind) {
        this.kind = kind;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        // Kind 1 allows full opacity (255); any other kind caps it at 102. At 3060 ms the curve
        // gives 0.5, so kind 1 draws about 127 times the multiplier.
        int maxAlpha = (int)((kind == 1 ? 1.0f : 0.4f) * 255);

        int timeUsed = (int) ((time - getStartTime()) % 6_000);
        int alphaBlend = (int) (maxAlpha * alpha * fadeCurve.getInterpolation((1.0f * timeUsed / 6_000)));

        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawColor(Color.argb(alphaBlend, 0xFF, 0xFF, 0xFF));
        canvas.restore();
    }
}
