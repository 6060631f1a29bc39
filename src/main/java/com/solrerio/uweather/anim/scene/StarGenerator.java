/*
 * Star source for the clear-sky scene. Every 700 ms it yields one square FadeRectAnimation of
 * random size at a random spot inside the bounds, kept above the bottom margin.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.FadeRectAnimation;

import java.util.Random;

final class StarGenerator implements AnimationSource {
    final Rect bounds;
    final int bottomMargin;
    final int maxSize;
    final int minSize;
    final Random random;
    final ClearSkyAnimation animation;

    StarGenerator(ClearSkyAnimation animation, int minSize, Random random, int maxSize, Rect bounds, int bottomMargin) {
        this.animation = animation;
        this.minSize = minSize;
        this.random = random;
        this.maxSize = maxSize;
        this.bounds = bounds;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final int getSpawnDelay() {
        return 700;
    }

    @Override
    public final AnimationItem createAnimation() {
        FadeRectAnimation animation = new FadeRectAnimation();
        // size is in [minSize, maxSize), so the two must differ; a 720 px width gives minSize 1,
        // maxSize 8 and sizes 1 to 7.
        int size = minSize + this.random.nextInt(maxSize - minSize);
        int x = bounds.left + this.random.nextInt(bounds.width() - size);
        // y leaves bottomMargin plus the star size free below, so the bounds must be taller than
        // both together; height 1280, margin 416 and size 5 allow offsets 0 to 858.
        int y = bounds.top + this.random.nextInt(bounds.height() - bottomMargin - size);
        animation.setBounds(x, y, x + size, y + size);
        return animation;
    }
}
