/*
 * Snow source that, at the snow type's table delay, yields one SweepAnimation built with 3000. The
 * animation covers a full-height column of the given width at a random x.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.SweepAnimation;

import java.util.Random;

final class FastFallingGenerator
  implements AnimationSource
{
  final Rect bounds;
  final SnowAnimation animation;
  final Random random;
  final int width;

  FastFallingGenerator(SnowAnimation animation, Random random, Rect bounds, int width)
  {
    this.animation = animation;
    this.random = random;
    this.bounds = bounds;
    this.width = width;
  }
  
  @Override
  public final int getSpawnDelay() {
    return SnowAnimation.spawnDelays[this.animation.type];
  }

  @Override
  public final AnimationItem createAnimation()
  {
    SweepAnimation sweep = new SweepAnimation(3000);
    // x runs from 0 to bounds width minus column width minus one, so with 720 px and a 10 px
    // column it gives 0 to 709 and the column ends by 719.
    int x = this.random.nextInt(this.bounds.width() - this.width);
    sweep.setBounds(x, this.bounds.top, this.width + x, this.bounds.bottom);
    return sweep;
  }
}
