package com.solrerio.uweather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.solrerio.uweather.R;

import java.util.Calendar;

/** Draws the sky background without any animation. A set of drawables are loaded, in which there are two
 * matching drawables (one in and one out) and an alpha value
 * related to how much time this cycle takes. */
public final class SkyBackgroundDrawable extends Drawable {
    private Drawable baseDrawable;
    private Drawable blendDrawable;
    private int blendAlpha;

    private Drawable overlayDrawable;
    private int overlayAlpha;

    public SkyBackgroundDrawable(Context context, int[] times) {
        loadDrawables(context, times);
    }

    private void loadDrawables(Context context, int[] times) {
        // times must be {riseHour, riseMinute, setHour, setMinute}, all on today's date.
        if (null == times || times.length != 4) throw new IllegalArgumentException("传入的时间格式不对！");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, times[0]);
        cal.set(Calendar.MINUTE, times[1]);
        long sunrise = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, times[2]);
        cal.set(Calendar.MINUTE, times[3]);
        long sunset = cal.getTimeInMillis();
        long now = System.currentTimeMillis();
        boolean day;
        float amount;
        // amount is the fraction of the current day or night that has passed. Night spans the 24h
        // minus day length. E.g. sunrise 6:00, sunset 18:00 and now 3:00 gives (24+3-18)/12 =
        // 0.75.
        if (now >= sunrise && now < sunset) {
            day = true;
            amount = (float) (now - sunrise) / (float) (sunset - sunrise);
        } else {
            day = false;
            long nightLength = (24 * 60 * 60 * 1000) - (sunset - sunrise);
            if (now < sunrise) {
                amount = (float) (24 * 60 * 60 * 1000 + now - sunset) / nightLength;
            } else {
                amount = (float) (now - sunset) / nightLength;
            }
        }

        // Element 0 is the blend alpha, element 1 the base layer, and element 2, when present, the
        // blend layer.
        int[] backgrounds = computeLayers(day, amount);
        baseDrawable = ContextCompat.getDrawable(context, backgrounds[1]);
        blendDrawable = backgrounds.length > 2 ? ContextCompat.getDrawable(context, backgrounds[2]) : null;
        blendAlpha = backgrounds[0];

        int overlayId = computeOverlayDrawable(day, amount);
        overlayDrawable = ContextCompat.getDrawable(context, overlayId);
    }

    /** Take a float between 0 and 1 related to the time and return an array containing:
     * <p/>
     * The alpha of the blending layer, or 0 if there is no blending layer The base layer The blending layer (if
     * needed, or omitted)
     * <p/>
     * A non-linear distribution is used, with the transition phase between states proportionately larger than one
     * state. For example, during the daytime, from 10% to 45% we blend; from 45% to 55% a single layer is shown.
     *
     * @return int[] */
    private static int[] computeLayers(boolean day, float amount) {
        if (day) {
            if (amount < 0.10f) return new int[]{0, R.drawable.bg_1_03};
            if (amount < 0.45f)
                return new int[]{(int) ((amount - 0.10f) / 0.35f * 255), R.drawable.bg_1_03, R.drawable.bg_2_03};
            if (amount < 0.55f) return new int[]{0, R.drawable.bg_2_03};
            if (amount < 0.90f)
                return new int[]{(int) ((amount - 0.55f) / 0.35f * 255), R.drawable.bg_2_03, R.drawable.bg_3_03};
            return new int[]{0, R.drawable.bg_3_03};
        } else {
            if (amount < 0.10f) return new int[]{(int) (255 * (amount / 0.10f)), R.drawable.bg_3_03, R.drawable.bg_4_03};
            if (amount < 0.90f) return new int[]{0, R.drawable.bg_4_03};
            return new int[]{(int) ((amount - 0.90f) / 0.10f * 255), R.drawable.bg_4_03, R.drawable.bg_1_03};
        }
    }

    /** Simply returns the right resource for the time of day at night or in the day. There is no blend, amount is just
     * used to choose the overlay. */
    private static int computeOverlayDrawable(boolean day, float amount) {
        if (day) {
            if (amount < 0.15f) return R.drawable.bg_1_bl;
            if (amount < 0.4f) return R.drawable.bg_1_5_bl;
            if (amount < 0.6f) return R.drawable.bg_2_bl;
            if (amount < 0.85f) return R.drawable.bg_2_5_bl;
            return R.drawable.bg_3_bl;
        } else {
            if (amount < 0.10f) return R.drawable.bg_3_5_bl;
            if (amount < 0.9f) return R.drawable.bg_4_bl;
            return R.drawable.bg_4_5_bl;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn while the bounds are empty.
        if (getBounds().width() > 0 && getBounds().height() > 0) {
            baseDrawable.setBounds(getBounds());
            baseDrawable.draw(canvas);

            if (null != blendDrawable) {
                blendDrawable.setBounds(getBounds());
                blendDrawable.setAlpha(blendAlpha);
                blendDrawable.draw(canvas);
            }
        }
    }

    public final void drawOverlay(Canvas canvas) {
        // The overlay is skipped entirely at alpha 0.
        if (overlayAlpha != 0) {
            overlayDrawable.setAlpha(overlayAlpha);
            overlayDrawable.setBounds(getBounds());
            overlayDrawable.draw(canvas);
        }
    }

    /**
     * Whole-drawable alpha is ignored; only the overlay alpha can change.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    public final void setOverlayAlpha(int alpha) {
        overlayAlpha = alpha;
    }

    public final int getOverlayAlpha() {
        return overlayAlpha;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
