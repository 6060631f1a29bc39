/*
 * Builds a sky scene from three SlidingIconsAnimation cloud bands, with a sun and moon orbit and
 * night-time stars unless mode is 2. Positions use a 360-unit grid scaled to the drawable width.
 * The constructor turns the four-value time array into today's start and end marks. It loads four
 * cloud layer images shared by every band and, outside mode 2, the sun and moon images.
 */
package com.solrerio.uweather.anim.scene;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.solrerio.uweather.R;
import com.solrerio.uweather.anim.AnimDrawable;
import com.solrerio.uweather.anim.AnimationItem;
import com.solrerio.uweather.anim.AnimationSource;
import com.solrerio.uweather.anim.effect.SlidingIconsAnimation;
import com.solrerio.uweather.anim.effect.SunMoonOrbitAnimation;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class DayNightAnimation extends AnimDrawable {
    private long endMillis;
    private long startMillis;

    public DayNightAnimation(Context context, int weatherType, int[] time) {
        if ((time == null) || (time.length != 4)) {
            throw new IllegalArgumentException("传入的时间格式不对！");
        }
        // Calendar starts at the current moment, so both marks are today with only hour and minute
        // replaced; for example, {7, 0, 19, 30} gives 07:00 and 19:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time[0]);
        calendar.set(Calendar.MINUTE, time[1]);
        this.startMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, time[2]);
        calendar.set(Calendar.MINUTE, time[3]);
        this.endMillis = calendar.getTimeInMillis();
        this.cloudLayer0 = context.getResources().getDrawable(R.drawable.cloud_layer1);
        this.cloudLayer1 = context.getResources().getDrawable(R.drawable.cloud_layer2);
        this.cloudLayer2 = context.getResources().getDrawable(R.drawable.cloud_layer3);
        this.cloudLayer3 = context.getResources().getDrawable(R.drawable.cloud_layer4);
        this.mode = weatherType;
        // The sun and moon images stay null in mode 2, and that mode takes the clouds-only branch
        // below, which never reads them.
        if (mode != 2) {
            this.dayDrawable = ContextCompat.getDrawable(context, R.drawable.sun);
            this.nightDrawable = ContextCompat.getDrawable(context, R.drawable.moon);
        }
    }

    // Modes 0 and 1 show the sun or moon and stars; mode 2 shows clouds only.
    private int mode;
    private Drawable cloudLayer0;
    private Drawable cloudLayer1;
    private Drawable cloudLayer2;
    private Drawable cloudLayer3;
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    @Override
    protected final void onCreateAnimations(List<AnimationItem> list, Rect bounds) {
        // Any mode other than 0 or 1 lands here, so mode 2 and any unexpected value get three
        // cloud bands and no orbit.
        if ((mode != 0) && (mode != 1)) {
            // One unit is the width divided by 360. At 720 px it is 2, giving this first band (60,
            // 140)-(408, 204) with offset scale 40.
            float width = bounds.width() / 360.0F;
            int minWidth = (int) (width * 30);
            int minHeight = (int) (width * 70);
            SlidingIconsAnimation animation = new SlidingIconsAnimation(cloudLayer0, cloudLayer1, cloudLayer2, cloudLayer3);
            animation.setMode(0);
            animation.setBounds(minWidth, minHeight, (int) (width * 174) + minWidth, (int) (width * 32) + minHeight);
            animation.setOffsetScale(width * 20.0F);
            list.add(animation);

            // At 720 px the second band is (292, 216)-(616, 296) with offset scale 60; each band
            // gets its own mode 0, 1 or 2 and a larger offset scale.
            int left = (int) (width * 146);
            int top = (int) (width * 108);
            animation = new SlidingIconsAnimation(this.cloudLayer0, this.cloudLayer1, this.cloudLayer2, this.cloudLayer3);
            animation.setMode(1);
            animation.setBounds(left, top, left + (int) (width * 162), top + (int) (width * 40));
            animation.setOffsetScale(width * 30.0F);
            list.add(animation);

            // The third band starts 10 units left of the edge, giving (-20, 338)-(660, 458) at 720
            // px with offset scale 80.
            left = (int) (width * -10.0F);
            top = (int) (width * 169);
            animation = new SlidingIconsAnimation(this.cloudLayer0, this.cloudLayer1, this.cloudLayer2, this.cloudLayer3);
            animation.setMode(2);
            animation.setOffsetScale(width * 40.0F);
            animation.setBounds(left, top, left + (int) (width * 340), top + (int) (width * 60));
            list.add(animation);
        } else {
            // Same scaling with the bands shifted; at 720 px the first band spans (100, 184)-(448,
            // 248).
            float width = bounds.width() / 360.0F;
            int minWidth = (int) (width * 50);
            int minHeight = (int) (width * 92);
            SlidingIconsAnimation animation = new SlidingIconsAnimation(this.cloudLayer0, this.cloudLayer1, this.cloudLayer2, this.cloudLayer3);
            animation.setMode(0);
            animation.setBounds(minWidth, minHeight, (int) (width * 174) + minWidth, (int) (width * 32) + minHeight);
            animation.setOffsetScale(width * 20.0F);
            list.add(animation);

            // The orbit covers the whole drawable and is added between the first and second cloud
            // bands in the list.
            SunMoonOrbitAnimation orbit = new SunMoonOrbitAnimation(this.dayDrawable, this.nightDrawable, this.startMillis, this.endMillis);
            orbit.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            list.add(orbit);

            int left = (int) (width * 171);
            int top = (int) (width * 128);
            animation = new SlidingIconsAnimation(this.cloudLayer0, this.cloudLayer1, this.cloudLayer2, this.cloudLayer3);
            animation.setMode(1);
            animation.setBounds(left, top, left + (int) (width * 162), top + (int) (width * 40));
            animation.setOffsetScale(width * 30.0F);
            list.add(animation);

            left = (int) (width * 12);
            top = (int) (width * 171);
            animation = new SlidingIconsAnimation(this.cloudLayer0, this.cloudLayer1, this.cloudLayer2, this.cloudLayer3);
            animation.setMode(2);
            animation.setOffsetScale(width * 40.0F);
            // This third band is 284 units wide against 340 in the clouds-only layout, giving (24,
            // 342)-(592, 462) at 720 px.
            animation.setBounds(left, top, left + (int) (width * 284), top + (int) (width * 60));
            list.add(animation);
        }
    }

    @Override
    protected final void onCreateAnimationSources(List<AnimationSource> list, Rect bounds) {
        long now = System.currentTimeMillis();
        // Stars need both a mode other than 2 and a time outside [startMillis, endMillis), judged
        // by the clock when this method runs.
        if ((mode != 2) && (now >= endMillis || now < startMillis)) {
            // At 720 px width the margin is 416, minSize is 1 and maxSize is 8, so star sizes run
            // from 1 to 7 px.
            int seaLevel = (int) (416.0F * bounds.width() / 720.0F);
            int minSize = (int) (bounds.width() * 0.002F);
            int maxSize = (int) (bounds.width() * 0.012F);
            Random random = new Random();

            list.add(new DayNightStarGenerator(this, minSize, random, maxSize, bounds, seaLevel));
        }
    }

}
