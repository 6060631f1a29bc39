/*
 * Creates animation items for AnimDrawable to spawn, with a spawn delay.
 */
package com.solrerio.uweather.anim;

public interface AnimationSource {

    AnimationItem createAnimation();

    int getSpawnDelay();
}
