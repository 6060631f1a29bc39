/*
 * Draws the week's highs and lows as two polylines over seven fixed columns. One scale is shared
 * by both lines, taken from the lowest low and the highest high of the drawn days, so the gap
 * between them shows each day's range. Each column's point, line segment and label are drawn in
 * one pass, segment i joining day i-1 to day i. DAYS and PAST_ALPHA are also read by WeekAqiView
 * so both rows line up and dim the same column.
 */
package com.solrerio.uweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.uweather.data.WeekWeatherData;

import java.util.ArrayList;
import java.util.List;

/**
 * The week summary's temperature chart, one column per day under the day columns above it: the
 * highs as an upper line with their values above, the lows as a lower line with their values
 * below. Column 0 is yesterday and is drawn dimmed, like its weather icons.
 */
public class WeekTempView extends View {

    /**
     * Shared with WeekAqiView so both rows use the same seven columns.
     */
    static final int DAYS = 7;
    /** Yesterday's alpha, the 0.235 of its icons. */
    static final int PAST_ALPHA = 60;
    private static final int MAX_COLOR = 0xFFFB8045;
    private static final int MIN_COLOR = 0xFF0ECAF8;

    private List<WeekWeatherData> mData = new ArrayList<WeekWeatherData>();

    private float mTextSize;
    private float mStrokeWidth;
    private float mPointRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeekTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        this.mTextSize = 12 * density;
        this.mStrokeWidth = 1.5f * density;
        this.mPointRadius = 3 * density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the caller's list rather than a copy and redraws.
     */
    public void setData(List<WeekWeatherData> data) {
        this.mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no days nothing is drawn, which also keeps min and max from staying at their start
        // values.
        int count = Math.min(mData.size(), DAYS);
        if (count == 0) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        // The scale spans from the lowest low to the highest high over all drawn days, so both
        // lines fit.
        for (int i = 0; i < count; i++) {
            min = Math.min(min, mData.get(i).getTmin());
            max = Math.max(max, mData.get(i).getTmax());
        }
        float columnWidth = getWidth() / (float) DAYS;
        float top = mTextSize * 2;
        float bottom = getHeight() - mTextSize * 2;
        // Example: lows down to 18, highs up to 30 and 120 px between top and bottom give 10 px
        // per degree, so a high of 27 sits 90 px above bottom. When all values are equal the scale
        // is 0 and the branches below place highs at top and lows at bottom.
        float scale = max > min ? (bottom - top) / (max - min) : 0;
        float[] xs = new float[count];
        float[] highs = new float[count];
        float[] lows = new float[count];
        for (int i = 0; i < count; i++) {
            // Points are centred in their columns, which are sized from DAYS, not count.
            xs[i] = (i + 0.5f) * columnWidth;
            highs[i] = max > min ? bottom - (mData.get(i).getTmax() - min) * scale : top;
            lows[i] = max > min ? bottom - (mData.get(i).getTmin() - min) * scale : bottom;
        }
        this.mPaint.setTextSize(mTextSize);
        this.mPaint.setStrokeWidth(mStrokeWidth);
        // Segment drawing starts at i = 1 because each segment ends at day i and starts at the
        // previous day's stored point.
        for (int i = 0; i < count; i++) {
            int alpha = i == 0 ? PAST_ALPHA : 0xFF;
            // The segment from yesterday to today stays dimmed with yesterday.
            int lineAlpha = i == 1 ? PAST_ALPHA : alpha;
            this.mPaint.setColor(MAX_COLOR);
            this.mPaint.setAlpha(lineAlpha);
            if (i > 0) {
                canvas.drawLine(xs[i - 1], highs[i - 1], xs[i], highs[i], mPaint);
            }
            // The point itself uses the day's own alpha, so today's point is full strength even
            // though its incoming segment stays dimmed.
            this.mPaint.setAlpha(alpha);
            canvas.drawCircle(xs[i], highs[i], mPointRadius, mPaint);
            this.mPaint.setColor(MIN_COLOR);
            this.mPaint.setAlpha(lineAlpha);
            if (i > 0) {
                canvas.drawLine(xs[i - 1], lows[i - 1], xs[i], lows[i], mPaint);
            }
            this.mPaint.setAlpha(alpha);
            canvas.drawCircle(xs[i], lows[i], mPointRadius, mPaint);

            this.mPaint.setColor(0xFFFFFFFF);
            this.mPaint.setAlpha(alpha);
            // High labels sit above their point and low labels hang below theirs, so the two label
            // rows move away from the lines rather than into the band between them.
            canvas.drawText(Math.round(mData.get(i).getTmax()) + "°", xs[i], highs[i] - mTextSize * 0.8f, mPaint);
            canvas.drawText(Math.round(mData.get(i).getTmin()) + "°", xs[i], lows[i] + mTextSize * 1.6f, mPaint);
        }
    }
}
