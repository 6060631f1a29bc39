package com.solrerio.uweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.uweather.data.RainData;

import java.util.ArrayList;
import java.util.List;

/**
 * The 2-hour minute-level precipitation chart: one RainData per minute from now, drawn as a filled
 * curve over 120 minute columns. The height is split into three equal bands (light, moderate,
 * heavy), so light rain still shows clearly; snow has its own, smaller band limits.
 */
public class PageOneView extends View {

    /**
     * Only rain and snow reach this chart; temp and aqi name the fragment's other two pages.
     */
    public static enum PageOneType {
        rain, snow, temp, aqi
    }

    private static final int MINUTES = 120;
    // Band limits in mm/h (water equivalent for snow).
    private static final float[] RAIN_LEVELS = {0, 2.5f, 8, 16};
    private static final float[] SNOW_LEVELS = {0, 0.5f, 1.5f, 3};
    private static final String[] RAIN_NAMES = {"小雨", "中雨", "大雨"};
    private static final String[] SNOW_NAMES = {"小雪", "中雪", "大雪"};
    private static final int RAIN_COLOR = 0xFF0ECAF8;

    private PageOneType mPageType = PageOneType.rain;
    private List<RainData> mRainData = new ArrayList<RainData>();

    private float mTextSize;
    private float mStrokeWidth;
    private PathEffect mDashLineEffect;
    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        this.mTextSize = 11 * density;
        this.mStrokeWidth = 1.5f * density;
        this.mDashLineEffect = new DashPathEffect(new float[]{4 * density, 3 * density}, 0);
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
    }

    public void setPageType(PageOneType pageType) {
        this.mPageType = pageType;
        invalidate();
    }

    /**
     * The list is kept as given, not copied. Its items must be RainData, and it must not be null,
     * or onDraw fails.
     */
    public void setRainData(ArrayList rainData) {
        this.mRainData = rainData;
        invalidate();
    }

    /**
     * Height of a value as a fraction of the chart: each band takes a third, linear inside it, and
     * anything above the last limit is drawn at the top.
     */
    static float level(float value, float[] levels) {
        // Negative values count as 0.
        value = Math.max(0, value);
        for (int i = 1; i < levels.length; i++) {
            if (value < levels[i]) {
                // For example, rain at 5 mm/h falls in band 2 (2.5 to 8): (1 + 2.5 / 5.5) / 3 ≈
                // 0.485 of the height.
                return (i - 1 + (value - levels[i - 1]) / (levels[i] - levels[i - 1])) / (levels.length - 1);
            }
        }
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean snow = mPageType == PageOneType.snow;
        float[] levels = snow ? SNOW_LEVELS : RAIN_LEVELS;
        String[] names = snow ? SNOW_NAMES : RAIN_NAMES;

        this.mPaint.setTextSize(mTextSize);
        // The left margin fits the first band name plus a gap of one text size.
        float left = mPaint.measureText(names[0]) + mTextSize;
        float right = getWidth() - mTextSize / 2;
        float top = mTextSize / 2;
        float bottom = getHeight() - mTextSize * 2;
        // Three equal bands, matching level(), since each levels array has one more entry than the
        // names.
        float bandHeight = (bottom - top) / names.length;

        // Band lines, dashed above the solid base line, with the band names between them.
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(1);
        this.mPaint.setColor(0x4CFFFFFF);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        this.mPaint.setPathEffect(mDashLineEffect);
        // The loop runs up to names.length, so a dashed line also marks the top of the heaviest
        // band.
        for (int i = 1; i <= names.length; i++) {
            float y = bottom - i * bandHeight;
            canvas.drawLine(left, y, right, y, mPaint);
        }
        this.mPaint.setPathEffect(null);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < names.length; i++) {
            // The baseline is lowered a third of a text size to roughly centre the name in its
            // band.
            canvas.drawText(names[i], 0, bottom - (i + 0.5f) * bandHeight + mTextSize / 3, mPaint);
        }

        // At most 120 points are drawn, and extra data is ignored.
        int count = Math.min(mRainData.size(), MINUTES);
        if (count == 0) {
            return;
        }
        // The step is fixed for 120 points, so a shorter series ends early instead of stretching.
        // Using MINUTES - 1 puts the 120th point on the right edge.
        float step = (right - left) / (MINUTES - 1);
        this.mPath.reset();
        // The path starts and ends on the base line, so the fill closes along the bottom.
        this.mPath.moveTo(left, bottom);
        for (int i = 0; i < count; i++) {
            this.mPath.lineTo(left + i * step, bottom - level(mRainData.get(i).getValue(), levels) * (bottom - top));
        }
        this.mPath.lineTo(left + (count - 1) * step, bottom);
        this.mPath.close();
        int color = snow ? 0xFFFFFFFF : RAIN_COLOR;
        this.mPaint.setColor(color);
        // The fill uses a translucent alpha set after the colour. The stroke below calls setColor
        // again, which restores full opacity.
        this.mPaint.setAlpha(0x99);
        canvas.drawPath(mPath, mPaint);
        this.mPaint.setColor(color);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(mStrokeWidth);
        canvas.drawPath(mPath, mPaint);

        // Time marks every half hour under the points there are: "now", then the point's hh:mm.
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(0x99FFFFFF);
        // Labels go at minutes 0, 30, 60 and 90, for as many points as exist.
        for (int i = 0; i < count; i += 30) {
            String time = mRainData.get(i).getTime();
            String text = i == 0 ? "现在"
                    : time != null && time.length() >= 12 ? time.substring(8, 10) + ":" + time.substring(10, 12) : "";
            // "现在" is left-aligned so it starts at the chart's left edge instead of being centred
            // past it.
            this.mPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : Paint.Align.CENTER);
            canvas.drawText(text, left + i * step, getHeight() - mTextSize / 2, mPaint);
        }
    }
}
