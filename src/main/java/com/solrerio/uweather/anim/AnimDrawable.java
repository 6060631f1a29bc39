/*
 * Base drawable for weather animations. On each bounds change, subclasses refill the fixed items
 * and spawning sources. startAnimations then drives everything from a Handler on the main thread:
 * a self-reposting InvalidateRunnable, one SpawnTask per source, and a CleanupTask three seconds
 * later. draw paints every fixed item and every active item in state 1. stopAnimations removes all
 * pending Handler work, which ends the redraw loop.
 */
package com.solrerio.uweather.anim;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class AnimDrawable extends Drawable {
	private long startTime;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** animation event handler, tied to main (UI) thread */
    Handler handler = new Handler(Looper.getMainLooper());

    private ArrayList<AnimationItem> animations = new ArrayList<>();
    /** currently active animations */
    LinkedList<AnimationItem> activeAnimations = new LinkedList<>();
    private ArrayList<AnimationSource> animationSources = new ArrayList<>();

    /**
     * Set by startAnimations and cleared by stopAnimations; it keeps a second start from queuing a
     * second redraw loop.
     */
    protected boolean running = false;

    public int alpha = 255;

    public final void startAnimations() {
        // Also does nothing before the first bounds change, because both lists are still empty
        // then.
        if (!running && (animations.size() != 0 || animationSources.size() != 0)) {
            // start invalidating ourselves
            handler.post(new InvalidateRunnable(this));

            // One shared start time keeps all fixed items in step.
            startTime = SystemClock.elapsedRealtime();
            for (AnimationItem item : animations) {
                item.setAlpha(alpha);
                item.start(startTime);
            }
            for (final AnimationSource s : animationSources) {
                // add animations from each source
                handler.post(new SpawnTask(this, s));
            }
            // clean up old animations after 3 seconds
            handler.postDelayed(new CleanupTask(this), 3000L);
            running = true;
        }
    }

    @Override
    public void invalidateSelf() {
        // Parity between < API 11 and > API 11 invalidation
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            final Drawable.Callback callback = getCallback();
            if (callback != null) {
                if (callback instanceof View) {
					ViewCompat.postInvalidateOnAnimation((View) callback);
                } else {
                    callback.invalidateDrawable(this);
                }
            }
        } else {
            super.invalidateSelf();
        }
    }

    protected void onCreateAnimations(List<AnimationItem> animations, Rect bounds) {}

    protected void onCreateAnimationSources(List<AnimationSource> animationSources, Rect bounds) {}

    @Override
    protected void onBoundsChange(Rect newBounds) {
        super.onBoundsChange(newBounds);

        // Stopping first drops the redraw loop and the spawns built for the old bounds before the
        // lists are rebuilt.
        stopAnimations();
        animations.clear();
        animationSources.clear();

        // let the subclass recreate the animations to adapt to the new bounds
        onCreateAnimations(animations, getBounds());
        // do the same with the sources
        onCreateAnimationSources(animationSources, getBounds());

        startAnimations();
    }

    @Override
    public void draw(Canvas canvas) {
		long time = SystemClock.elapsedRealtime();
        for (int i = 0, len = animations.size(); i < len; i++) {
            animations.get(i).draw(canvas, paint, time);
        }
        // State 1 is what BaseAnimation.start sets; stopped items are skipped.
        for (AnimationItem item : activeAnimations) {
            if (item.getState() == 1) {
                item.draw(canvas, paint, time);
            }
        }
    }

    public final void stopAnimations() {
        // A null token removes every callback and message on this handler, including the
        // self-reposting InvalidateRunnable.
        handler.removeCallbacksAndMessages(null);

        for (AnimationItem item : animations) {
            // Only fixed items are stopped here; activeAnimations keep their state.
            item.stop();
        }

        running = false;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        for (AnimationItem item : animations) {
            item.setAlpha(alpha);
        }
        for (AnimationItem item : activeAnimations) {
            item.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
