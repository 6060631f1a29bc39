/*
 * Maps an integer weather code to a new animated drawable, choosing both the scene class and the
 * variant number passed to it. Only codes 0 to 2 build time-aware sky scenes that read the range
 * array. The rain, snow and background scenes ignore it. Several codes share one case and so get
 * identical drawables. A code with no case leaves the result null, so callers must handle a null
 * return.
 */
package com.solrerio.uweather.anim;

import android.content.Context;

import com.solrerio.uweather.anim.scene.BackgroundAnimation;
import com.solrerio.uweather.anim.scene.DayNightAnimation;
import com.solrerio.uweather.anim.scene.RainAnimation;
import com.solrerio.uweather.anim.scene.ClearSkyAnimation;
import com.solrerio.uweather.anim.scene.SnowAnimation;

public final class AnimationFactory {
    /**
     * range is read only for codes 0, 1 and 2, and those constructors throw
     * IllegalArgumentException unless it holds exactly four values as hour and minute pairs; for
     * example, {6, 30, 18, 45} means 06:30 to 18:45 today.
     */
    public static AnimDrawable create(Context context, int weather, int[] range) {
        AnimDrawable drawable = null;
        switch (weather) {
            case 0:
                drawable = new ClearSkyAnimation(context, range);
                break;
            // Code 1 gives the day-night scene mode 0 and code 2 gives mode 2, which switches it
            // to clouds only and skips loading the sun and moon images.
            case 1:
                drawable = new DayNightAnimation(context, 0, range);
                break;
            case 2:
                drawable = new DayNightAnimation(context, 2, range);
                break;
            case 3:
                // Codes 3 and 8 both give rain type 2.
                drawable = new RainAnimation(2);
                break;
            case 4:
                drawable = new RainAnimation(4);
                break;
            case 5:
                drawable = new RainAnimation(5);
                break;
            case 6:
                drawable = new SnowAnimation(5);
                break;
            case 7:
            case 21:
                drawable = new RainAnimation(3);
                break;
            case 8:
            case 22:
                drawable = new RainAnimation(2);
                break;
            case 9:
            case 23:
                drawable = new RainAnimation(1);
                break;
            case 10:
            case 11:
            case 12:
            case 24:
            case 25:
                drawable = new RainAnimation(0);
                break;
            case 13:
                drawable = new SnowAnimation(4);
                break;
            case 14:
            case 26:
                drawable = new SnowAnimation(3);
                break;
            case 15:
            case 28:
                drawable = new SnowAnimation(2);
                break;
            case 16:
            case 33:
                drawable = new SnowAnimation(1);
                break;
            case 17:
                drawable = new SnowAnimation(0);
                break;
            case 18:
            case 20:
            case 29:
            case 30:
            case 31:
            case 32:
            case 49:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                drawable = new BackgroundAnimation();
                break;
            case 19:
                drawable = new RainAnimation(6);
                break;
        }
        return drawable;
    }
}
