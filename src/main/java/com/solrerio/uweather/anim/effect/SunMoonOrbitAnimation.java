/*
 * Places the sun on an upper arc by how far the wall clock is between sunrise and sunset, and the
 * moon by how far it is through the night, moving from 150 degrees at the left end to 30 degrees
 * at the right. Position comes from System.currentTimeMillis, not the time argument.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * Draws the sun or the moon along an arc, positioned by the current time relative to sunrise and sunset.
 */
public final class SunMoonOrbitAnimation extends BaseAnimation {

    private Drawable dayDrawable;
    private Drawable nightDrawable;

    private long sunriseMillis;
    private long sunsetMillis;

    public SunMoonOrbitAnimation(Drawable sun, Drawable moon, long sunrise, long sunset) {
        this.dayDrawable = sun;
        this.nightDrawable = moon;
        this.sunriseMillis = sunrise;
        this.sunsetMillis = sunset;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        long currentTime = System.currentTimeMillis();
        float timeUsed;

        Drawable drawable;

        if (currentTime >= sunriseMillis && currentTime < sunsetMillis) {
            timeUsed = (float)(currentTime - sunriseMillis) / (sunsetMillis - sunriseMillis);
            drawable = dayDrawable;
        } else {
            // Night is 24 h minus the daylight span; with sunrise at 06:00 and sunset at 18:00 it
            // is 12 h, and 3 h after sunset gives 0.25 and an angle of 120 degrees.
            long nightLength = 24 * 60 *  60 * 1000 - sunsetMillis + sunriseMillis;

            if (currentTime < sunriseMillis) {
                timeUsed = (float)(currentTime + 24 * 60 * 60 * 1000 - sunsetMillis) / nightLength;
            } else {
                timeUsed = (float)(currentTime - sunsetMillis) / nightLength;
            }

            drawable = nightDrawable;
        }

        float centerX = bounds.centerX();
        // The arc's center sits 0.467 widths above the bottom with a radius of 0.514 widths, so
        // midway through the day (90 degrees) the body is about 0.98 widths above the bottom.
        float centerY = (bounds.bottom - 0.46666667f * bounds.width());
        float radius = 0.5138889f * bounds.width();

        double angle = Math.toRadians(120.0f * (1.0f - timeUsed) + 30.0f);
        int x = (int) (centerX + radius * Math.cos(angle));
        int y = (int) (centerY - radius * Math.sin(angle));


        int radiusInt = (int) (0.1388889f * bounds.width());
        drawable.setAlpha((int) (255 * alpha));
        drawable.setBounds(x - radiusInt, y - radiusInt, x + radiusInt, y + radiusInt);
        drawable.draw(canvas);
    }
}
