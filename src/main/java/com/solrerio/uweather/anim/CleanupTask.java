/*
 * Every 3000 ms while the drawable is running, drops each active item whose getState() returns 0
 * and re-posts itself on the drawable's handler; a false running flag ends the cycle.
 */
package com.solrerio.uweather.anim;

import java.util.Iterator;

/**
 * 定时清理动画
 * <p>
 */
final class CleanupTask implements Runnable {

    final AnimDrawable animation;

    CleanupTask(AnimDrawable animation) {
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (this.animation.running) {
            Iterator iterator = this.animation.activeAnimations.iterator();
            while (iterator.hasNext()) {
                if (((AnimationItem) iterator.next()).getState() == 0) {
                    iterator.remove();
                }
            }
            this.animation.handler.postDelayed(this, 3000L);
        }
    }
}
