/*
 * Draws an air-quality dial: a faint dashed ring, a dashed gradient arc whose sweep grows with the
 * reading, the reading as large centred digits and an optional hint line below. setProgress clamps
 * the reading, works out a target sweep and starts the scroller from the sweep now shown.
 * computeScroll copies each scroller step into angle and redraws until the scroller finishes, and
 * onDraw paints whatever angle holds at that moment.
 */
package com.solrerio.uweather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class DialAqiView extends View {

    private float mStrokeWidth;

    /**
     * Reading shown as digits; the arc's sweep is derived from it only in setProgress.
     */
    private int mProgress = 55;

    private float mAqiTextSize;
    private float mTipTextSize;
    private RectF mRectF = new RectF();
    private Rect mRect = new Rect();
    /**
     * Current arc sweep in degrees, 0 to 360, stepped by computeScroll and read by onDraw.
     */
    private int angle;

    private String mProgressTip;
    private ScrollerCompat mAnimScroller;

    /**
     * Built in onSizeChanged because a SweepGradient is fixed to the centre it was created with,
     * so it is null until the first size change.
     */
    private Shader mGradient;
    private PathEffect mDashLineEffect;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public DialAqiView(Context context) {
        super(context);
        init(context);
    }

    public DialAqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialAqiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialAqiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Digits are 130dp in pixels; at density 2 that is 65 * 2 * 2 = 260px.
        this.mAqiTextSize = 65 * density * 2;
        this.mTipTextSize = 14 * density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);

        this.mStrokeWidth = 16 * density;
        // The stroke ends up as 16dp divided by 2.4; at density 3 that is 48 / 2.4 = 20px.
        this.mStrokeWidth = mStrokeWidth / 2.4f;
        // Dashes of 4px drawn and 3px skipped, in raw pixels that do not scale with density.
        this.mDashLineEffect = new DashPathEffect(new float[]{4, 3}, 0);

        this.mAnimScroller = ScrollerCompat.create(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Null positions spread the six colours evenly around the centre of the view.
        mGradient = new SweepGradient(w / 2.0f, h / 2.0f,
                new int[]{0xFF30BF30, 0xFF8CBF30, 0xFFF2F33D, 0xFFF2943D, 0xFFF2306C, 0xFF8B30F2}, null);
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void setProgress(float aqi, String tip) {
        this.mProgress = (int) aqi;
        // An empty or null tip leaves no hint, so onDraw skips the hint line.
        this.mProgressTip = TextUtils.isEmpty(tip) ? null : tip.replace("空气", "");
        // The reading is clamped to 0..300 and mapped onto 0..360 degrees: 150 gives 360 * 150 =
        // 54000, and 54000 / 300 = 180. A reading of 400 clamps to 300 and gives 360, and a
        // negative reading gives 0.
        int targetAngle = (int) ((int) (360f * Math.min(300, Math.max(mProgress, 0))) / 300f);
        // Aborting first lets the new animation start from the sweep in angle, the one now on
        // screen; the scroller's x carries degrees and y stays 0.
        if (!this.mAnimScroller.isFinished()) this.mAnimScroller.abortAnimation();
        this.mAnimScroller.startScroll(angle, 0, targetAngle - angle, 0);
        // postInvalidate can be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops this redraw loop.
        if (this.mAnimScroller.computeScrollOffset()) {
            this.angle = this.mAnimScroller.getCurrX();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 2f;
        float ch = getHeight() / 2f;
        // Half the stroke is subtracted so the thick ring lies fully inside the smaller view
        // dimension.
        float radius = Math.min(cw, ch) - mStrokeWidth / 2;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setPathEffect(mDashLineEffect);

        // Faint white track, alpha 0x19 of 0xFF, drawn under the coloured arc.
        mPaint.setColor(0x19FFFFFF);
        canvas.drawCircle(cw, ch, radius, mPaint);

        canvas.save();
        // Rotating by -90 puts the arc's 0° start at twelve o'clock so it grows clockwise from the
        // top.
        canvas.rotate(-90, cw, ch);

        // The track colour left alpha low; restoring full alpha keeps the gradient arc opaque.
        mPaint.setAlpha(0xff);
        mPaint.setShader(mGradient);
        mRectF.set(cw - radius, ch - radius, cw + radius, ch + radius);
        canvas.drawArc(mRectF, 0, angle, false, mPaint);
        canvas.restore();

        // Shader and dash effect must be cleared, or they would also apply to the text.
        this.mPaint.setShader(null);
        this.mPaint.setPathEffect(null);
        this.mPaint.setStyle(Paint.Style.FILL);

        // draw aqi text
        String aqi = String.valueOf(mProgress);
        this.mPaint.setTextSize(mAqiTextSize);
        // setColor resets alpha to opaque after the track's faint alpha.
        this.mPaint.setColor(Color.WHITE);
        this.mRect.set(0, 0, getWidth(), getHeight());
        drawText2Rect(aqi, canvas, mRect, mPaint);

        // draw aqi progress hint text
        if (!TextUtils.isEmpty(mProgressTip)) {
            this.mPaint.setTextSize(mTipTextSize);
            this.mPaint.setAlpha(75);
            // The baseline at ch * 5 / 3 is five sixths of the view height, below the digits.
            canvas.drawText(mProgressTip, cw, ch * 5f / 3, mPaint);
        }
    }

    /**
     * Centres text horizontally with the paint's CENTER alignment and vertically by the font's
     * full line box, clipping to rect so nothing is drawn outside it.
     */
    protected void drawText2Rect(String text, Canvas canvas, Rect rect, Paint paint) {
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float x = rect.centerX();
            // With rect height 200 and metrics top -60 and bottom 15: (200 - 15 - 60) / 2 = 62.5,
            // minus -60 gives a baseline of 122.5, centring the 75px line box.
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
