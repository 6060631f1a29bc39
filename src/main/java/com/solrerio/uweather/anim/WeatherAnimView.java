/*
 * ImageView that shows an AnimDrawable weather animation over a SkyBackgroundDrawable sky.
 * setWeather computes sunrise and sunset, posts them as a TimeRangeEvent, and replaces both
 * drawables. AnimRefreshTask repeats this every five minutes while the view is attached.
 * updateAlpha maps the scroll offset to the alpha of the sky overlay, which onDraw paints over the
 * image.
 */
package com.solrerio.uweather.anim;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.TimeRangeEvent;
import com.solrerio.uweather.icon.SunTimeUtils;

/**
 * 天气动画的View
 */
public class WeatherAnimView extends ImageView {
    private int alpha = 0;
    /**
     * The scroll range over which the overlay fades in, set by updateScrollRange.
     */
    private int minOffset;
    private int maxOffset;

    public WeatherAnimView(Context context) {
        super(context);
    }

    public WeatherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeatherAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Drawable does not override equals, so only the same instance counts as equal; setting it
        // again does not restart its animations.
        if (null == getDrawable() || !getDrawable().equals(drawable)) {
            // only replace if drawable is different
            if (null != getDrawable() && getDrawable() instanceof AnimDrawable) {
                // stop animations
                ((AnimDrawable) getDrawable()).stopAnimations();
            }

            super.setImageDrawable(drawable);

            // A view that is not shown keeps the new drawable idle; onAttachedToWindow is the
            // other place that starts it.
            if (null != drawable && drawable instanceof AnimDrawable && isShown()) {
                // start animations if now active
                ((AnimDrawable) drawable).startAnimations();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // start animations for animdrawable
        Drawable drawable = getDrawable();
        if (null != drawable && drawable instanceof AnimDrawable) {
            ((AnimDrawable) drawable).startAnimations();
        }
        updateScrollRange();

        // 每5分钟更新一次
        post(refreshRunnable);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateScrollRange();
    }

    private void updateScrollRange() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example: with a top padding of 100 and a screen height of 1920 pixels, minOffset is -100
        // and maxOffset is 1920.
        minOffset = -getPaddingTop();
        maxOffset = metrics.heightPixels - getPaddingTop();
        maxOffset = metrics.heightPixels;

        updateAlpha(scrollOffset, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // stop animations for animdrawable
        Drawable drawable = getDrawable();
        if (null != drawable && drawable instanceof AnimDrawable)
            ((AnimDrawable) drawable).stopAnimations();

        // Because the task reposts itself, removing it here is what ends the five-minute loop.
        removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw overlay over background
        if (null != getBackground() && getBackground() instanceof SkyBackgroundDrawable) {
            ((SkyBackgroundDrawable) getBackground()).drawOverlay(canvas);
        }
    }

    /**
     * The values last passed to setWeather, which AnimRefreshTask reads back; 0 means no position
     * has been set yet.
     */
    double latitude, longitude;
    int weatherType;
    /**
     * 当前的偏移量
     */
    int scrollOffset;

    private Runnable refreshRunnable = new AnimRefreshTask(this);

    /**
     * 设置天气,经纬度，和天气类型
     */
    public final void setWeather(double lat, double lng, int weatherCode) {
        latitude = lat;
        longitude = lng;
        weatherType = weatherCode;

        // Each result's first two entries are read as hour and minute. Together they form the
        // four-entry array that SkyBackgroundDrawable requires; it throws IllegalArgumentException
        // for any other length.
        int[] sunrise = SunTimeUtils.calculateSunTime(lat, lng, true);
        int[] sunset = SunTimeUtils.calculateSunTime(lat, lng, false);
        int[] sunTimes = new int[] { sunrise[0], sunrise[1], sunset[0], sunset[1] };
        Mlog.getBus().post(new TimeRangeEvent(sunTimes));
        setImageDrawable(AnimationFactory.create(getContext(), weatherCode, sunTimes));
        // A new sky is built on each call because SkyBackgroundDrawable picks its layers from the
        // current time only in its constructor.
        setBackgroundDrawable(new SkyBackgroundDrawable(getContext(), sunTimes));
        // Forced, because the new background's overlay alpha starts at 0.
        updateAlpha(scrollOffset, true);
    }

    /**
     * Example: with a range from -100 to 1920, offset 910 gives 255 × 1010 / 2020 = 127. Offsets
     * at or below -100 give 0, and offsets at or above 1920 give 255. The overlay is updated only
     * on a change or when forced.
     */
    public final void updateAlpha(int offset, boolean force) {
        scrollOffset = offset;
        int oldAlpha = alpha;
        if (offset <= minOffset) alpha = 0;
        else if (offset < maxOffset) alpha = (int) (255f * (offset - minOffset) / (maxOffset - minOffset));
        else alpha = 255;

        if ((force || alpha != oldAlpha) && null != getBackground() && getBackground() instanceof SkyBackgroundDrawable) {
            ((SkyBackgroundDrawable) getBackground()).setOverlayAlpha(alpha);
        }
    }
}
