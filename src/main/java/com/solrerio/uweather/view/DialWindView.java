/*
 * Draws a wind dial: a coloured ring, the wind speed as whole-number text with a unit, a direction
 * label below, and an arrow drawable at the top of the ring. The arrow is rotated about the centre
 * to the direction snapped to one of eight 45° sectors. setProgress posts new values to the UI
 * thread and animates the rotation with the scroller; computeScroll copies each step into
 * animWindDir, which onDraw uses to turn the arrow.
 */
package com.solrerio.uweather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.uweather.R;

public class DialWindView extends View {

    /**
     * Raw direction in degrees; it is snapped only when turned into an angle or label.
     */
    float mWindDir = 180;
    float mWindSpeed = 23;
    private Drawable mDirDrawable;

    private int mProgressColor = 0xFF0ECAF8;
    String mTipText;

    private float mWindTextSize;
    private float mUnitTextSize;
    private float mTipTextSize;

    private float mStrokeWidth;

    private Rect mRect = new Rect();
    /**
     * Arrow rotation in degrees now on screen, stepped by computeScroll; starts at 0.
     */
    int animWindDir;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ScrollerCompat mAnimScroller;

    public DialWindView(Context context) {
        super(context);
        init(context);
    }

    public DialWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialWindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialWindView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        this.mWindTextSize = 65 * density * 2;
        this.mUnitTextSize = 36 * density;
        this.mTipTextSize = 14 * density;

        this.mStrokeWidth = 1 * density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        // The arrow has no bounds until onSizeChanged sets them.
        this.mDirDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dial_dir);

        this.mAnimScroller = ScrollerCompat.create(context);

    }

    public void setProgress(final float windDir, final float windSpeed, final String tip) {
        post(new Runnable() {
            @Override
            public void run() {
                DialWindView.this.mWindDir = windDir;
                // Speed is truncated before storing, so 4.8 becomes 4.
                DialWindView.this.mWindSpeed = (int) windSpeed;
                DialWindView.this.mTipText = tip;
                if (!DialWindView.this.mAnimScroller.isFinished())
                    DialWindView.this.mAnimScroller.abortAnimation();
                int targetAngle = getWindAngle(windDir);
                // Targets are not reduced modulo 360, so going from 495 to 180 turns the arrow
                // back 315 degrees rather than forward 45.
                DialWindView.this.mAnimScroller.startScroll(animWindDir, 0, targetAngle - animWindDir, 0);
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The arrow is 16dp wide and its height keeps the drawable's aspect ratio: at density 2
        // with a 24x48 intrinsic size, width 32px and height 48 * 32 / 24 = 64px.
        float bounds = 16 * getResources().getDisplayMetrics().density;
        int boundsHeight = (int) (mDirDrawable.getIntrinsicHeight() * bounds
                / mDirDrawable.getIntrinsicWidth());
        int boundsWidth = (int) bounds;

        // Centred horizontally with its top two stroke widths down, just inside the ring; the
        // rotation in onDraw swings it around the centre.
        mDirDrawable.setBounds(w / 2 - boundsWidth / 2, (int) (2 * mStrokeWidth),
                w / 2 + boundsWidth / 2, (int) (2 * mStrokeWidth + boundsHeight));
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Adding 22.5 before dividing by 45 centres eight sectors on multiples of 45: 100 gives 122.5
     * / 45 = 2.72, index 2, angle 270. 350 gives 8.27, index 8, 8 % 8 = 0, angle 180. Non-negative
     * input yields 180..495 in steps of 45.
     */
    final int getWindAngle(float windDir) {
        int index = (int) ((windDir + 22.5f) / 45);
        return 180 + (index % 8) * 45;
    }

    /**
     * Java's % keeps the sign, so a negative angle matches no case and null is returned.
     */
    private String getWindDirTxt(int windAngle) {
        String windDirTxt = null;
        switch (windAngle % 360) {
            case 0:
                windDirTxt = "西风";
                break;
            case 45:
                windDirTxt = "西北风";
                break;
            case 90:
                windDirTxt = "北风";
                break;
            case 135:
                windDirTxt = "东北风";
                break;
            case 180:
                windDirTxt = "东风";
                break;
            case 225:
                windDirTxt = "东南风";
                break;
            case 270:
                windDirTxt = "南风";
                break;
            case 315:
                windDirTxt = "西南风";
                break;
        }
        return windDirTxt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 2f;
        float ch = getHeight() / 2f;

        // One stroke width is subtracted because the ring is drawn two widths thick.
        float radius = Math.min(cw, ch) - mStrokeWidth;
        this.mPaint.setColor(mProgressColor);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(mStrokeWidth * 2);
        canvas.drawCircle(cw, ch, radius, mPaint);

        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setTextSize(mWindTextSize);

        this.mRect.set(0, 0, getWidth(), getHeight());
        String text = (int) mWindSpeed + "m/s";
        drawText2Rect(text, canvas, mRect, mPaint);

        // draw wind direction text
        String dir = getWindDirTxt(getWindAngle(mWindDir) - 90);
        if (!TextUtils.isEmpty(dir)) {
            this.mPaint.setTextSize(mTipTextSize);
            // The white set above was opaque; alpha 75 dims only the label.
            this.mPaint.setAlpha(75);
            canvas.drawText(dir, cw, ch * 5f / 3, mPaint);
        }

        // draw wind direction image
        canvas.rotate(animWindDir, cw, ch);
        mDirDrawable.draw(canvas);
    }

    @Override
    public void computeScroll() {
        if (this.mAnimScroller.computeScrollOffset()) {
            this.animWindDir = this.mAnimScroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * Same centring as the other dials, clipped to rect.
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
