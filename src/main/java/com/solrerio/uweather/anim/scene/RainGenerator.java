/*
 * Rain source that yields one RainStreakAnimation per spawn: a one-pixel, full-height column at a
 * random x in [0, xRange), carrying the scene's angle and length range. Its interval is read from
 * RainAnimation.spawnDelays on each call, so it follows the owner's current type.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.RainStreakAnimation;

import java.util.Random;

final class RainGenerator
  implements AnimationSource
{
  final Rect bounds;
  final double angle;
  final RainAnimation animation;
  final Random random;
  final int xRange;
  final int minLength;
  final int maxLength;

  RainGenerator(RainAnimation animation, Random random, int xRange, int minLength, int maxLength, double angle, Rect bounds)
  {
    this.animation = animation;
    this.random = random;
    this.xRange = xRange;
    this.minLength = minLength;
    this.maxLength = maxLength;
    this.angle = angle;
    this.bounds = bounds;
  }
  
  @Override
  public final int getSpawnDelay() {
    return RainAnimation.spawnDelays[this.animation.type];
  }

  @Override
  public final AnimationItem createAnimation()
  {
    RainStreakAnimation streak = new RainStreakAnimation();
    int x = this.random.nextInt(this.xRange);
    streak.setRange(this.minLength, this.maxLength);
    streak.setAngle(this.angle);
    streak.setBounds(x, this.bounds.top, x + 1, this.bounds.bottom);
    return streak;
  }
}
