/*
 * Snow source like the fast one, but its SweepAnimation is built with 5000 and it spawns at twice
 * the type's table delay, for example 400 ms for type 3.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.SweepAnimation;

import java.util.Random;

final class SlowFallingGenerator
  implements AnimationSource
{
  final Rect bounds;
  final SnowAnimation animation;
  final Random random;
  final int width;

  SlowFallingGenerator(SnowAnimation animation, Random random, Rect bounds, int width)
  {
    this.animation = animation;
    this.random = random;
    this.bounds = bounds;
    this.width = width;
  }
  
  @Override
  public final int getSpawnDelay() {
    return SnowAnimation.spawnDelays[this.animation.type] * 2;
  }

  @Override
  public final AnimationItem createAnimation()
  {
    SweepAnimation sweep = new SweepAnimation(5000);
    // x is drawn from [0, width - column width), so 720 px bounds and a 5 px column give 0 to 714.
    int x = this.random.nextInt(this.bounds.width() - this.width);
    sweep.setBounds(x, this.bounds.top, this.width + x, this.bounds.bottom);
    return sweep;
  }
}
