/*
 * Streak source for type-5 snow. On each spawn it yields one RainStreakAnimation at angle 90: a
 * one-pixel, full-height column at a random x that carries the minLength and maxLength range, at
 * the type's table delay.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.RainStreakAnimation;

import java.util.Random;

final class StreakGenerator
  implements AnimationSource
{
  final Rect bounds;
  final SnowAnimation animation;
  final Random random;
  final int minLength;
  final int maxLength;

  StreakGenerator(SnowAnimation animation, Random random, Rect bounds, int minLength, int maxLength)
  {
    this.animation = animation;
    this.random = random;
    this.bounds = bounds;
    this.minLength = minLength;
    this.maxLength = maxLength;
  }
  
  @Override
  public final int getSpawnDelay() {
    return SnowAnimation.spawnDelays[this.animation.type];
  }

  @Override
  public final AnimationItem createAnimation()
  {
    RainStreakAnimation streak = new RainStreakAnimation();
    // x lies in [0, width - 1), so the one-pixel column stays inside; 720 px gives 0 to 718.
    int x = this.random.nextInt(this.bounds.width() - 1);
    streak.setAngle(90.0D);
    streak.setBounds(x, this.bounds.top, x + 1, this.bounds.bottom);
    streak.setRange(this.minLength, this.maxLength);
    return streak;
  }
}
