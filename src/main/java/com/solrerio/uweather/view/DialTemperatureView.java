/*
 * Draws a temperature dial: a faint thin ring, a round-capped arc in a fixed colour sweeping
 * clockwise from the top in proportion to where the temperature falls between -40 and 42, the
 * whole-number temperature with a trailing mark, and an optional hint. setTemperature clamps the
 * value, sets a target sweep and starts the scroller from the current sweep. computeScroll moves
 * angle a step per frame and onDraw paints it.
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

public class DialTemperatureView extends View {

    private float mStrokeWidth;

    private float mTempTextSize;
    private float mTipTextSize;

    /**
     * Whole-number temperature, truncated toward zero from the float given to setTemperature.
     */
    private int mTemp = 20;
    private String mHintText;
    /**
     * Current arc sweep in degrees, stepped by computeScroll.
     */
    private int angle;
    /**
     * Upper clamp bound; the span from MIN_TEMP to here is 82.
     */
    private final int MAX_TEMP = 42;
    private final int MIN_TEMP = -40;
    private final int mTempColor = 0xFF0ECAF8;
    private RectF mRectF = new RectF();
    private Rect mRect = new Rect();

    private ScrollerCompat mAnimScroller;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialTemperatureView(Context context) {
        super(context);
        init(context);
    }

    public DialTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialTemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        this.mTempTextSize = 65 * density * 2;
        this.mTipTextSize = 14 * density;
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));

        this.mStrokeWidth = 1 * density;

        this.mAnimScroller = ScrollerCompat.create(context);
    }

    public void setTemperature(float temperature, String hint) {
        // The cast truncates, so 21.9 shows as 21 and -3.7 as -3.
        this.mTemp = (int) temperature;
        // Two fixed words are removed from the hint; a null or empty hint is stored as null.
        this.mHintText = TextUtils.isEmpty(hint) ? null : hint.replace("体感", "").replace("气温", "");
        // For 20: it stays within bounds, 20 + 40 = 60, and 360 * 60 / 82 = 263.4, truncated to
        // 263. A value of -50 clamps to -40 and gives 0; 50 clamps to 42 and gives 360.
        int targetAngle = (int) (360f * (Math.min(MAX_TEMP, Math.max(MIN_TEMP, mTemp)) + 40) / 82f);
        if (!this.mAnimScroller.isFinished()) this.mAnimScroller.abortAnimation();
        this.mAnimScroller.startScroll(angle, 0, targetAngle - angle, 0);
        // invalidate must run on the UI thread, so this setter, unlike the posted ones in the
        // other dials, is for UI-thread callers.
        invalidate();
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
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        this.mPaint.setColor(0xffffffff);
        this.mPaint.setAlpha(75);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(mStrokeWidth);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The radius is truncated to whole pixels and kept one stroke width inside the smaller
        // dimension.
        int radius = (int) (Math.min(w, h) / 2 - mStrokeWidth);
        canvas.drawCircle(w / 2f, h / 2f, radius, mPaint);

        // The arc's oval is inset by one stroke width from every edge, so its doubled stroke
        // reaches the view's edge.
        this.mRectF.set(mStrokeWidth, mStrokeWidth, w - mStrokeWidth, h - mStrokeWidth);
        this.mPaint.setStrokeWidth(mStrokeWidth * 2);
        this.mPaint.setColor(mTempColor);
        canvas.drawArc(mRectF, -90, angle, false, mPaint);

        this.mRect.set(0, 0, w, h);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setTextSize(mTempTextSize);
        this.mPaint.setStyle(Paint.Style.FILL);

        String temp = String.valueOf(mTemp);
        String tempText = temp + "*";
        float numWidth = mPaint.measureText(temp);
        float tempWidth = mPaint.measureText(tempText);
        // The rect starts half a number-width left of centre and spans the whole text, so the
        // digits alone are centred and the mark hangs to their right. With w 400, digits 100 and
        // full text 130 wide, the rect runs from 150 to 280 with centre 215. The text covers
        // 150..280, and the digits 150..250 are centred on 200.
        this.mRect.set((int) (w / 2 - numWidth / 2), 0,
                (int) (tempWidth + w / 2 - numWidth / 2), getHeight());
        drawText2Rect(tempText, canvas, mRect, mPaint);

        // draw temperature hint text
        if (!TextUtils.isEmpty(mHintText)) {
            this.mPaint.setTextSize(mTipTextSize);
            this.mPaint.setAlpha(75);
            // Baseline at five sixths of the height, below the number.
            canvas.drawText(mHintText, w / 2f, h * 5f / 6, mPaint);
        }
    }

    /**
     * Same centring as the other dials; clipping to rect cuts off any text that spills past the
     * narrow rect built in onDraw.
     */
    protected void drawText2Rect(String text, Canvas canvas, Rect rect, Paint paint) {
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float x = rect.centerX();
            float y = rect.top + (rect.bottom - rect.top - fontMetrics.bottom
                    + fontMetrics.top) / 2
                    - fontMetrics.top;
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }
}
