/*
 * Rain scene whose type, 0 to 6, picks the spawn interval and the streak geometry. Types 4 and 5
 * also add full-bounds overlay fades. Its one RainGenerator reads this type to find its delay.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimDrawable;
import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.OverlayFadeAnimation;

import java.util.List;
import java.util.Random;

public final class RainAnimation extends AnimDrawable {

	/**
	 * Milliseconds between streak spawns, indexed by type: type 0 spawns every 30 ms and type 6
	 * every 100 ms. A type outside 0 to 6 throws when the delay is read.
	 */
	static final int[] spawnDelays;

	static {
		int[] values = new int[7];
		values[0] = 30;
		values[1] = 50;
		values[2] = 75;
		values[3] = 100;
		values[4] = 50;
		values[5] = 75;
		values[6] = 100;
		spawnDelays = values;
	}

	int type = 1;

	public RainAnimation(int pType) {

		this.type = pType;
	}

	@Override
	protected final void onCreateAnimations(List<AnimationItem> list, Rect bounds) {
		OverlayFadeAnimation animation;
		// Types 4 and 5 add overlay 1 and then overlay 0, and other types add no items here.
		if ((this.type == 4) || (this.type == 5)) {
			animation = new OverlayFadeAnimation(1);
			animation.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			list.add(animation);
		}
		if ((this.type == 4) || (this.type == 5)) {
			animation = new OverlayFadeAnimation(0);
			animation.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			list.add(animation);
		}
	}
	@Override
	protected final void onCreateAnimationSources(List<AnimationSource> list, Rect bounds) {
		float width = bounds.width() / 360.0F;
		// At 720 px the unit is 2, so x spans 1120 px, 400 past the right edge, with lengths 100
		// to 460 at angle 65. Type 6 drops the extra span and uses 90.
		int offset = (int) (width * 200.0F);
		double angle = 65;
		if (this.type == 6) {
			offset = 0;
			angle = 90.0D;
		}
		int xRange = offset + bounds.width();
		Random random = new Random();

		list.add(new RainGenerator(this, random, xRange, (int) (width * 50.0F), (int) (width * 230.0F), angle, bounds));
	}

}
