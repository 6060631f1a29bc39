/*
 * Builds a clear-sky scene from a sun and moon orbit timed by a start and end time of today, plus
 * star rectangles spawned only when the clock lies outside that span. The constructor turns the
 * four-value time array into two epoch-millisecond marks and loads the sun and moon images.
 * onCreateAnimations hands those to the orbit item, and onCreateAnimationSources checks the clock
 * to decide whether to add a StarGenerator.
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
import com.solrerio.uweather.anim.effect.SunMoonOrbitAnimation;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class ClearSkyAnimation extends AnimDrawable {
    private long endMillis;
    private long startMillis;

    public ClearSkyAnimation(Context context, int[] time) {
        if ((time == null) || (time.length != 4))
            throw new IllegalArgumentException("传入的时间格式不对！");

        // Calendar.getInstance() starts at the current moment, so only hour and minute are
        // replaced and both marks fall on today, keeping the seconds and milliseconds of now.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time[0]);
        calendar.set(Calendar.MINUTE, time[1]);
        this.startMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, time[2]);
        calendar.set(Calendar.MINUTE, time[3]);
        this.endMillis = calendar.getTimeInMillis();
        this.sunDrawable = ContextCompat.getDrawable(context, R.drawable.sun);
        this.moonDrawable = ContextCompat.getDrawable(context, R.drawable.moon);
    }

    private Drawable sunDrawable;
    private Drawable moonDrawable;

    @Override
    protected final void onCreateAnimations(List<AnimationItem> list, Rect bounds) {
        SunMoonOrbitAnimation orbit = new SunMoonOrbitAnimation(sunDrawable, moonDrawable, this.startMillis, this.endMillis);
        orbit.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        list.add(orbit);
    }

    @Override
    protected final void onCreateAnimationSources(List<AnimationSource> list, Rect bounds) {
        long now = System.currentTimeMillis();
        // Stars are added only outside [startMillis, endMillis), judged when this method runs;
        // with 06:30 to 18:45, a call at 20:00 or 05:00 adds the generator and one at 12:00 adds
        // none.
        if ((now >= this.endMillis) || (now < this.startMillis)) {
            // seaLevel scales 416 px of a 720 px width, for example 624 at 1080 px, and becomes
            // the stars' bottom margin.
            int seaLevel = (int) (416.0F * bounds.width() / 720.0F);
            int minSize = (int) (bounds.width() * 0.002F);
            int maxSize = (int) (bounds.width() * 0.012F);
            Random random = new Random();

            list.add(new StarGenerator(this, minSize, random, maxSize, bounds, seaLevel));
        }
    }

}
