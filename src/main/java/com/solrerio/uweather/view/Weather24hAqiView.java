/*
 * Draws hourly AQI as rounded bars over 24 fixed-width columns, using the shared helpers of
 * Weather24hTempView. Each entry's AQI string is read with Weather24hTempView.parse, and the
 * largest readable value, but no less than 100, sets the top of the scale. Each readable bar rises
 * from the bottom and takes its colour from FragmentTodayDetail.getAqiColor. Every third column
 * gets an hour label below, and its value above the bar when the value is readable.
 */
package com.solrerio.uweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.uweather.activities.FragmentTodayDetail;
import com.solrerio.uweather.data.CurrentWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时空气质量预报: the AQI of the next 24 hours as one bar per hour, coloured by its band, the
 * value above every third bar and its hour below it. The scale reaches at least 100.
 */
public class Weather24hAqiView extends View {

    private List<CurrentWeather> mData = new ArrayList<CurrentWeather>();

    private float mTextSize;
    private RectF mRectF = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Weather24hAqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTextSize = 11 * getResources().getDisplayMetrics().density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws, so the list is read again at
     * every later draw.
     */
    public void updateData(List data) {
        this.mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At most 24 entries are drawn; extra ones are ignored.
        int count = Math.min(mData.size(), Weather24hTempView.HOURS);
        float[] values = new float[count];
        // The scale never drops below 100, so low values stay short. With values up to 60 a bar of
        // 60 reaches 60% of the chart height, while a value of 150 raises the top to 150.
        float max = 100;
        for (int i = 0; i < count; i++) {
            values[i] = Weather24hTempView.parse(mData.get(i).getAqi());
            if (!Float.isNaN(values[i])) {
                max = Math.max(max, values[i]);
            }
        }
        // Column width comes from the fixed 24 hours, not from count, so a shorter list leaves the
        // right side empty instead of stretching.
        float columnWidth = getWidth() / (float) Weather24hTempView.HOURS;
        float top = mTextSize * 2;
        float bottom = getHeight() - mTextSize * 2;
        float radius = columnWidth / 5;
        this.mPaint.setTextSize(mTextSize);
        this.mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float x = (i + 0.5f) * columnWidth;
            if (!Float.isNaN(values[i])) {
                // Negative values are clamped to zero height. With 200 px between top and bottom,
                // max 100 and value 50, the bar's top is 100 px above bottom.
                float y = bottom - Math.max(0, values[i]) / max * (bottom - top);
                // The bar takes the middle 60% of its column, leaving a gap between neighbours.
                this.mRectF.set(x - columnWidth * 0.3f, y, x + columnWidth * 0.3f, bottom);
                this.mPaint.setColor(FragmentTodayDetail.getAqiColor(values[i]));
                canvas.drawRoundRect(mRectF, radius, radius, mPaint);
                if (i % 3 == 0) {
                    this.mPaint.setColor(0xFFFFFFFF);
                    String text = String.valueOf(Math.round(values[i]));
                    // The value sits half a text size above the bar; textX only moves the first
                    // label right when it would cross the left edge.
                    canvas.drawText(text, Weather24hTempView.textX(mPaint, text, x), y - mTextSize / 2, mPaint);
                }
            }
            // Hour labels are drawn even for an unreadable value, so the time axis has no holes.
            if (i % 3 == 0) {
                this.mPaint.setColor(0x99FFFFFF);
                String text = Weather24hTempView.hourLabel(i, mData.get(i).getTime());
                canvas.drawText(text, Weather24hTempView.textX(mPaint, text, x), getHeight() - mTextSize / 2, mPaint);
            }
        }
    }
}
