/*
 * Draws a humidity dial: a faint thin ring, a thicker round-capped arc in a fixed colour sweeping
 * clockwise from the top in proportion to the percentage, the percentage as large centred text and
 * an optional hint below. setProgress posts its work to the UI thread, where it clamps the value,
 * sets a target sweep and starts the scroller from the sweep now shown. computeScroll moves angle
 * one step per frame and redraws until the scroller finishes.
 */
package com.solrerio.uweather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class DialHumidityView extends View {

    private float mStrokeWidth;

    private int mProgressColor = 0xFF0ECAF8;
    /**
     * Shown followed by a percent sign; holds 70 until setProgress runs.
     */
    int mProgress = 70;
    String mTipText;

    private float mHumTextSize;
    private float mUnitTextSize;
    private float mTipTextSize;
    private RectF mRectF = new RectF();
    private Rect mRect = new Rect();
    /**
     * Current arc sweep in degrees, stepped by computeScroll.
     */
    int angle;

    ScrollerCompat mAnimScroller;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialHumidityView(Context context) {
        super(context);
        init(context);
    }

    public DialHumidityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialHumidityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialHumidityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        this.mHumTextSize = 65 * density * 2;
        this.mUnitTextSize = 36 * density;
        this.mTipTextSize = 14 * density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);

        // One-dp stroke for the ring; the arc uses twice this.
        this.mStrokeWidth = 1 * density;

        this.mAnimScroller = ScrollerCompat.create(context);
    }

    public void setProgress(final int hum, final String hint) {
        // Posting runs the update on the UI thread, so callers on any thread may use it and the
        // plain invalidate below is allowed.
        post(new Runnable() {
            @Override
            public void run() {
                // Clamped to 0..100: 70 gives 360 * 70 / 100 = 252 degrees, and 120 clamps to 100
                // and gives 360.
                mProgress = Math.max(0, Math.min(100, hum));
                // A null or empty hint is stored as null; otherwise a fixed word is removed before
                // display.
                mTipText = TextUtils.isEmpty(hint) ? null : hint.replace("湿度", "");
                int targetAngle = (int) (360f * mProgress / 100);
                // Aborting first makes the new animation start from the sweep now on screen.
                if (!mAnimScroller.isFinished()) mAnimScroller.abortAnimation();
                mAnimScroller.startScroll(angle, 0, targetAngle - angle, 0);
                invalidate();
            }
        });
    }

    @Override
    public void computeScroll() {
        if (this.mAnimScroller.computeScrollOffset()) {
            this.angle = this.mAnimScroller.getCurrX();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 2f;
        float ch = getHeight() / 2f;

        this.mPaint.setColor(0xffffffff);
        // setAlpha after setColor dims the white ring to 75 of 255.
        this.mPaint.setAlpha(75);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(mStrokeWidth);
        // Subtracting a full stroke width leaves room for the arc, whose doubled stroke reaches
        // one width beyond the radius.
        float radius = Math.min(cw, ch) - mStrokeWidth;
        canvas.drawCircle(cw, ch, radius, mPaint);

        this.mRectF.set(cw - radius, ch - radius, cw + radius, ch + radius);
        this.mPaint.setStrokeWidth(mStrokeWidth * 2);
        // setColor brings alpha back to opaque for the arc.
        this.mPaint.setColor(mProgressColor);
        // A start of -90 is twelve o'clock; a positive sweep runs clockwise.
        canvas.drawArc(mRectF, -90, angle, false, mPaint);

        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setTextSize(mHumTextSize);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mRect.set(0, 0, getWidth(), getHeight());
        String text = mProgress + "%";
        drawText2Rect(text, canvas, mRect, mPaint);

        // draw humidity hint text
        if (!TextUtils.isEmpty(mTipText)) {
            this.mPaint.setTextSize(mTipTextSize);
            this.mPaint.setAlpha(75);
            canvas.drawText(mTipText, cw, ch * 5f / 3, mPaint);
        }
    }

    /**
     * Uses the same vertical centring as the other dials but without clipping, so wide text is not
     * cut at rect.
     */
    protected void drawText2Rect(CharSequence charSequence, Canvas canvas, Rect rect, Paint paint) {
        if (!TextUtils.isEmpty(charSequence)) {
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            final float xText = rect.centerX();
            final float yText;

            // This is the space left after the font's line box; half of it goes above. With rect
            // height 200 and metrics -60 and 15 it is 125, giving a baseline of 62.5 + 60 = 122.5.
            final float textHeight = (rect.bottom - rect.top) - fontMetrics.bottom + fontMetrics.top;
            yText = rect.top + textHeight / 2 - fontMetrics.top;
            canvas.drawText(charSequence, 0, charSequence.length(), xText, yText, paint);
        }
    }
}
