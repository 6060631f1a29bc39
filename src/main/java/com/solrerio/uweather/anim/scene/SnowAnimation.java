/*
 * Snow scene that always adds a fast and a slow column generator sharing one Random, plus a
 * vertical streak generator for type 5 only. Each generator reads its interval from spawnDelays by
 * this type.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimDrawable;
import com.solrerio.uweather.anim.AnimationSource;

import java.util.List;
import java.util.Random;

public final class SnowAnimation extends AnimDrawable {
	/**
	 * Milliseconds per spawn for types 0 to 5, which the slow generator doubles.
	 */
	static final int[] spawnDelays;

	static {
		int[] values = new int[6];
		values[0] = 100;
		values[1] = 100;
		values[2] = 150;
		values[3] = 200;
		values[4] = 150;
		values[5] = 150;
		spawnDelays = values;
	}

	int type = 2;

	public SnowAnimation(int pType) {

		this.type = pType;
	}

	@Override
	protected final void onCreateAnimationSources(List<AnimationSource> list, Rect bounds) {
		// Column widths scale 9 and 5 px of a 640 px width, giving 10 and 5 px at 720 px.
		int fastWidth = (int) (9.0F * bounds.width() / 640.0F);
		int slowWidth = (int) (5.0F * bounds.width() / 640.0F);
		Random random = new Random();

		list.add(new FastFallingGenerator(this, random, bounds, fastWidth));
		list.add(new SlowFallingGenerator(this, random, bounds, slowWidth));
		if (this.type == 5) {
			// Streak lengths scale 50 and 120 px of a 640 px width, giving 56 and 135 at 720 px.
			float width = bounds.width() / 640.0F;
			int minLength = (int) (width * 50.0F);
			int maxLength = (int) (width * 120.0F);

			list.add(new StreakGenerator(this, random, bounds, minLength, maxLength));
		}
	}
}
