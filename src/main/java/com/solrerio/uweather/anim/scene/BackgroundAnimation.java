/*
 * Builds a scene from a single TintFadeAnimation sized to the drawable's full bounds, and adds no
 * animation sources of its own.
 */
package com.solrerio.uweather.anim.scene;

import android.graphics.Rect;

import com.solrerio.uweather.anim.AnimDrawable;
import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.effect.TintFadeAnimation;

import java.util.List;

public final class BackgroundAnimation extends AnimDrawable {

	@Override
	protected final void onCreateAnimations(List<AnimationItem> list, Rect bounds) {
		TintFadeAnimation animation = new TintFadeAnimation();
		animation.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		list.add(animation);
	}

}
