/*
 * Shared state for an animation item: bounds, an optional interpolator, an alpha from 0 to 1, and
 * a start time. The state is 1 after start and 0 after stop; subclasses supply draw.
 */
package com.solrerio.uweather.anim;

import android.graphics.Rect;
import android.view.animation.Interpolator;

public abstract class BaseAnimation implements AnimationItem {
    /** After a call to {@link #start(long)} this is the absolute start time; -1 when stopped. */
    private long startTime = -1;

    protected Rect bounds = new Rect();

    protected Interpolator interpolator = null;

    protected float alpha = 1.0f;

    private int state = 0;

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    @Override
    public final void start(long time) {
        startTime = time;
        state = 1;
    }

    @Override
    public final void stop() {
        startTime = -1;
        state = 0;
    }

    protected final long getStartTime() {
        return startTime;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Converts the drawable's alpha from 0–255 to a fraction; for example, 128 becomes about
        // 0.502.
        this.alpha = alpha / 255.0f;
    }
}
