/*
 * While the drawable is running, asks its source for one new item, gives it the drawable's current
 * alpha, adds it to the shared active list, starts it and re-posts itself on the drawable's
 * handler.
 */
package com.solrerio.uweather.anim;

import android.os.SystemClock;

/**
 * 产生动画实例的任务
 * <p>
 */
final class SpawnTask implements Runnable {
    final AnimDrawable animation;
    final AnimationSource generator;

    SpawnTask(AnimDrawable animation, AnimationSource generator) {
        this.animation = animation;
        this.generator = generator;
    }

    @Override
    public final void run() {
        if (animation.running) {
            AnimationItem item = generator.createAnimation();
            item.setAlpha(this.animation.alpha);
            this.animation.activeAnimations.add(item);
            // The start time comes from the monotonic since-boot clock, which wall-clock changes
            // do not move.
            item.start(SystemClock.elapsedRealtime());
            // The delay between spawns is whatever getSpawnDelay returns, in milliseconds.
            this.animation.handler.postDelayed(this, generator.getSpawnDelay());
        }
    }
}
