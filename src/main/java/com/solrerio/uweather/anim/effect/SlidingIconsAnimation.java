/*
 * Lays out up to four white-tinted icons in one of three arrangements chosen by mode and slides
 * each sideways by up to offsetScale pixels on a 10 s loop. setBounds computes the rectangles for
 * the current mode and draw dispatches on the same mode, so setMode must come before setBounds or
 * the rectangles are stale. One shared TimedInterpolator is retimed before each icon is drawn,
 * giving each icon its own staggered ease-in, hold and ease-out. Some icons are drawn mirrored
 * through a flip matrix around their own rectangle.
 */
package com.solrerio.uweather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import com.solrerio.uweather.anim.BaseAnimation;

/**
 * Animation that slides and fades a set of white-tinted icons horizontally.
 */
public final class SlidingIconsAnimation extends BaseAnimation {

    /**
     * 0, 1 and 2 select an arrangement; any other value lays out and draws nothing.
     */
    private int mode = 2;

    private Drawable iconOne;
    private Drawable iconTwo;
    private Drawable iconThree;
    private Drawable iconFour;

    /**
     * Reused target rectangles filled by the layout methods; drawing copies them, shifted by the
     * current x offset, into the drawables' bounds.
     */
    private Rect leftIconBounds = new Rect();
    private Rect centerIconBounds = new Rect();
    private Rect rightIconBounds = new Rect();
    private Rect farRightIconBounds = new Rect();

    /**
     * Maximum horizontal shift in pixels; it starts at 0, which leaves every icon still.
     */
    private float offsetScale;

    private Matrix flipMatrix = new Matrix();

    private TimedInterpolator timedInterpolator = new TimedInterpolator();

    public SlidingIconsAnimation(Drawable iconOne, Drawable iconTwo, Drawable iconThree, Drawable iconFour) {
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;

        // SRC_IN keeps each icon's shape and paints it solid white; this runs once, before any
        // layout or drawing.
        tintDrawables();
    }

    private void tintDrawables() {
        iconOne.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        iconTwo.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        iconThree.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        iconFour.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setOffsetScale(float scale) {
        this.offsetScale = scale;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // The layout below reads bounds, so it runs after the superclass call.
        super.setBounds(left, top, right, bottom);

        switch (mode) {
            case 0:
                layoutFirstMode();
                break;

            case 1:
                layoutSecondMode();
                break;

            case 2:
                layoutThirdMode();
                break;

            default:
                break;
        }
    }

    /**
     * Positions are fractions of a 137-unit-wide design: a left icon 61 units wide with its
     * intrinsic aspect ratio, a full-height center area from 45 to 126, and a right icon 49 wide,
     * both small icons resting on the bottom edge. With a 274 px width the left icon is 122 px
     * wide, the center area starts 90 px in and is 162 px wide, and the right icon is 98 px wide.
     */
    private void layoutFirstMode() {
        float leftIconScale = 61.0f * bounds.width() / 137.0f / iconThree.getIntrinsicWidth();
        leftIconBounds.set(
                bounds.left,
                (int) (bounds.bottom - leftIconScale * iconThree.getIntrinsicHeight()),
                bounds.left + ((int) (leftIconScale * iconThree.getIntrinsicWidth())),
                bounds.bottom);

        int centerIconLeft = bounds.left + (int) (45.0f * bounds.width() / 137.0f);
        centerIconBounds.set(
                centerIconLeft,
                bounds.top,
                (int) (centerIconLeft + 81.0f * bounds.width() / 137.0f),
                bounds.bottom);

        float rightIconScale = 49.0f * bounds.width() / 137.0f / iconTwo.getIntrinsicWidth();
        rightIconBounds.set(
                (int) (bounds.right - rightIconScale * iconTwo.getIntrinsicWidth()),
                (int) (bounds.bottom - rightIconScale * iconTwo.getIntrinsicHeight()),
                bounds.right,
                bounds.bottom);
    }

    /**
     * In a 164-unit design the left area is full height and 108 units wide; the second area is 73
     * units wide, right- and bottom-aligned, with its height from iconFour's aspect ratio, so it
     * overlaps the left area from 91 to 108 units.
     */
    private void layoutSecondMode() {
        leftIconBounds.set(
                bounds.left,
                bounds.top,
                bounds.left + (int) (108.0f * bounds.width() / 164.0f),
                bounds.bottom);

        int fourWidth = bounds.width() - (int) (91.0f * bounds.width() / 164.0f);
        int fourHeight = (int) (1.0f * fourWidth * iconFour.getIntrinsicHeight() / iconFour.getIntrinsicWidth());

        centerIconBounds.set(
                bounds.right - fourWidth,
                bounds.bottom - fourHeight,
                bounds.right,
                bounds.bottom);
    }

    /**
     * Scales four icons against a 278-unit width, all resting on the bottom edge and keeping their
     * aspect ratios: widths are 70, 100, 145 and 128 units, and left edges sit at x = 0 and at
     * fixed fractions of the width, not offset by bounds.left.
     */
    private void layoutThirdMode() {
        float leftIconScale = 70.0f * bounds.width() / 278.0f / iconFour.getIntrinsicWidth();
        leftIconBounds.set(
                0,
                (int) (bounds.bottom - iconFour.getIntrinsicHeight() * leftIconScale),
                (int) (iconFour.getIntrinsicWidth() * leftIconScale),
                bounds.bottom);

        float centerIconScale = 100.0f * bounds.width() / 278.0f / iconTwo.getIntrinsicWidth();
        int centerIconLeft = (int) (76.0f * bounds.width() / 673.0f);
        centerIconBounds.set(
                centerIconLeft,
                (int) (bounds.bottom - iconTwo.getIntrinsicHeight() * centerIconScale),
                (int) (centerIconScale * iconTwo.getIntrinsicWidth() + centerIconLeft),
                bounds.bottom);

        float rightIconScale = 145.0f * bounds.width() / 278.0f / iconOne.getIntrinsicWidth();
        int rightIconLeft = (int) (128.0f * bounds.width() / 673.0f);
        rightIconBounds.set(
                rightIconLeft,
                (int)(bounds.bottom - iconOne.getIntrinsicHeight() * rightIconScale),
                (int) (rightIconScale * iconOne.getIntrinsicWidth() + rightIconLeft),
                bounds.bottom);

        float farRightIconScale = bounds.width() * 128.0f / 278.0f / iconThree.getIntrinsicWidth();
        int farRightIconLeft = (int) (151.0f * bounds.width() / 278.0f);
        farRightIconBounds.set(
                farRightIconLeft,
                (int) (bounds.bottom - iconThree.getIntrinsicHeight() * farRightIconScale),
                (int) (farRightIconScale * iconThree.getIntrinsicWidth() + farRightIconLeft),
                bounds.bottom);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, long time) {
        switch (mode) {
            case 0:
                drawModeZero(canvas, time);
                break;
            case 1:
                drawModeOne(canvas, time);
                break;
            case 2:
                drawModeTwo(canvas, time);
                break;
            default:
                break;
        }
    }

    /**
     * Loop position in ms, 0..9999, passed to the timed curve directly rather than as a 0..1
     * fraction.
     */
    private void drawModeZero(Canvas canvas, long time) {
        int timeUsed = (int) ((time - getStartTime()) % 10_000);

        // Starts are 1200, 1000 and 800 ms for left, center and right, so the right icon appears
        // first; ease-outs end at 8400, 8600 and 8800 ms, so the left one leaves first.
        timedInterpolator.setTiming(1_200, 1_200);
        int xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        canvas.save();
        flipMatrix.reset();
        // Scaling by -1, then translating by twice the rectangle's left plus its width plus twice
        // xOffset, maps the shifted rectangle onto itself, so the icon appears mirrored in place
        // rather than off the left edge.
        flipMatrix.postScale(-1.0f, 1.0f);
        flipMatrix.postTranslate(bounds.left * 2 + leftIconBounds.width() + xOffset * 2, 0.0f);
        canvas.concat(flipMatrix);

        // 229, 135 and 255 are the per-icon peak alphas, each scaled by the inherited multiplier.
        iconThree.setAlpha((int) (229.0f * alpha));
        iconThree.setBounds(
                leftIconBounds.left + xOffset,
                leftIconBounds.top,
                leftIconBounds.right + xOffset,
                leftIconBounds.bottom);

        iconThree.draw(canvas);
        canvas.restore();

        timedInterpolator.setTiming(1_000, 1_600);
        xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));

        iconOne.setBounds(
                centerIconBounds.left + xOffset,
                centerIconBounds.top,
                centerIconBounds.right + xOffset,
                centerIconBounds.bottom);
        iconOne.setAlpha((int) (135.0f * alpha));
        iconOne.draw(canvas);

        timedInterpolator.setTiming(800, 2_000);
        xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        canvas.save();
        flipMatrix.reset();
        flipMatrix.postScale(-1.0f, 1.0f);
        flipMatrix.postTranslate(rightIconBounds.left * 2 + rightIconBounds.width() + xOffset * 2, 0.0f);
        canvas.concat(flipMatrix);

        iconTwo.setBounds(
                rightIconBounds.left + xOffset,
                rightIconBounds.top,
                rightIconBounds.right + xOffset,
                rightIconBounds.bottom);
        iconTwo.setAlpha((int) (255.0f * alpha));
        iconTwo.draw(canvas);
        canvas.restore();
    }

    private void drawModeOne(Canvas canvas, long time) {
        int timeUsed = (int) ((time - getStartTime()) % 10_000);

        // Icons start at 600 and 400 ms and finish fading out at 8200 and 8400 ms; neither is
        // mirrored.
        timedInterpolator.setTiming(600, 1_600);
        int xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        iconTwo.setBounds(
                leftIconBounds.left + xOffset,
                leftIconBounds.top,
                leftIconBounds.right + xOffset,
                leftIconBounds.bottom);

        iconTwo.setAlpha((int) (153.0f * alpha));
        iconTwo.draw(canvas);

        timedInterpolator.setTiming(400, 2_000);
        xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));

        iconFour.setBounds(
                centerIconBounds.left + xOffset,
                centerIconBounds.top,
                centerIconBounds.right + xOffset,
                centerIconBounds.bottom);
        iconFour.setAlpha((int) (229.0f * alpha));
        iconFour.draw(canvas);
    }

    private void drawModeTwo(Canvas canvas, long time) {
        int timeUsed = (int) ((time - getStartTime()) % 10_000);

        // Starts step down 200 ms per icon from 600 to 0 while holds grow by 400 ms, so the
        // far-right icon enters first and leaves last: ease-outs end at 8000, 8200, 8400 and 8600
        // ms.
        timedInterpolator.setTiming(600, 1_400);
        int xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        canvas.save();
        flipMatrix.reset();
        flipMatrix.postScale(-1.0f, 1.0f);
        // leftIconBounds.left is 0 in this mode, so the translation needs no left term to mirror
        // the icon in place.
        flipMatrix.postTranslate(leftIconBounds.width() + xOffset * 2, 0.0f);
        canvas.concat(flipMatrix);
        iconFour.setAlpha((int) (255.0f * alpha));
        iconFour.setBounds(
                leftIconBounds.left + xOffset,
                leftIconBounds.top,
                leftIconBounds.right + xOffset,
                leftIconBounds.bottom);
        iconFour.draw(canvas);
        canvas.restore();

        timedInterpolator.setTiming(400, 1_800);
        xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        iconTwo.setBounds(
                centerIconBounds.left + xOffset,
                centerIconBounds.top,
                centerIconBounds.right + xOffset,
                centerIconBounds.bottom);
        iconTwo.setAlpha((int) (204.0f * alpha));
        iconTwo.draw(canvas);

        timedInterpolator.setTiming(200, 2_200);
        xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        iconOne.setBounds(
                rightIconBounds.left + xOffset,
                rightIconBounds.top,
                rightIconBounds.right + xOffset,
                rightIconBounds.bottom);
        iconOne.setAlpha((int) (153.0f * alpha));
        iconOne.draw(canvas);

        timedInterpolator.setTiming(0, 2_600);
        xOffset = (int) (offsetScale * timedInterpolator.getInterpolation(timeUsed));
        iconThree.setBounds(
                farRightIconBounds.left + xOffset,
                farRightIconBounds.top,
                farRightIconBounds.right + xOffset,
                farRightIconBounds.bottom);
        iconThree.setAlpha((int) (229.0f * alpha));
        iconThree.draw(canvas);
    }

    /**
     * Eases in over 3 s from the start time, holds at 1, then eases back out over 3 s.
     */
    private final class TimedInterpolator implements Interpolator {

        /**
         * Easing curve shared by both ramps; its control points are symmetric, so it gives 0.5 at
         * 0.5.
         */
        Interpolator curve;
        /**
         * Hold length and ramp start, both in ms of the 10 s loop; setTiming must run before each
         * getInterpolation, since one instance serves every icon.
         */
        float holdDuration;
        float startTime;

        private TimedInterpolator() {
            this.curve = PathInterpolatorCompat.create(0.5f, 0.0f, 0.5f, 1.0f);
            this.holdDuration = 0.0f;
            this.startTime = 0.0f;
        }

        final void setTiming(int startTime, int holdDuration) {
            this.holdDuration = holdDuration;
            this.startTime = startTime;
        }

        /**
         * Input is a loop time in ms. With setTiming(600, 1400), 2100 ms gives curve(0.5) = 0.5,
         * 3600 to 5000 ms gives 1, 6500 ms gives curve(0.5) again on the way down, and from 8000
         * ms to the loop's end it returns 0.
         */
        @Override
        public final float getInterpolation(float input) {
            if (input < startTime / 10000.0f) {
                return 0.0f;
            } else if (input < startTime + 3_000.0f) {
                return curve.getInterpolation((input - startTime) / 3_000.0f);
            } else if (input < startTime + 3_000.0f + holdDuration) {
                return 1.0f;
            } else if (input < startTime + 6_000.0f + holdDuration) {
                return curve.getInterpolation((startTime + 6_000.0f + holdDuration - input) / 3_000.0f);
            }

            return 0.0f;
        }
    }
}
