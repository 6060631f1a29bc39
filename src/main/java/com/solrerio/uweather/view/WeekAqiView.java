/*
 * Draws one air-quality cell per day across the same seven columns as WeekTempView, using its DAYS
 * and PAST_ALPHA. Each cell stacks the rounded AQI above the vertical middle and the tip text on a
 * rounded badge below it, coloured by FragmentTodayDetail.getAqiColor. Every colour change is
 * followed by an alpha change, so column 0 is dimmed in all three parts.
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
import com.solrerio.uweather.data.WeekWeatherData;

import java.util.ArrayList;
import java.util.List;

/**
 * The week summary's air quality row, one column per day under the day columns: the day's AQI
 * and, below it, its tip (优, 良, …) on a badge in the AQI band's colour. Column 0 is yesterday
 * and is drawn dimmed.
 */
public class WeekAqiView extends View {

    private List<WeekWeatherData> mData = new ArrayList<WeekWeatherData>();

    private float mTextSize;
    private float mPadding;
    private RectF mRectF = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeekAqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        this.mTextSize = 11 * density;
        this.mPadding = 4 * density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the given list itself and asks for a redraw.
     */
    public void setData(List<WeekWeatherData> data) {
        this.mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the first seven days are drawn; widths always split the view into seven, so fewer
        // days leave empty columns on the right.
        int count = Math.min(mData.size(), WeekTempView.DAYS);
        float columnWidth = getWidth() / (float) WeekTempView.DAYS;
        float h = getHeight();
        this.mPaint.setTextSize(mTextSize);
        for (int i = 0; i < count; i++) {
            WeekWeatherData day = mData.get(i);
            int alpha = i == 0 ? WeekTempView.PAST_ALPHA : 0xFF;
            float x = (i + 0.5f) * columnWidth;
            // setColor also replaces the paint's alpha, so the column's alpha has to be set again
            // after every setColor.
            this.mPaint.setColor(0xFFFFFFFF);
            this.mPaint.setAlpha(alpha);
            // The number's baseline sits mPadding above the middle line, where the badge starts.
            canvas.drawText(String.valueOf(Math.round(day.getAqi())), x, h / 2 - mPadding, mPaint);

            // A missing tip draws an empty badge, as wide as twice the padding.
            String tip = day.getTip_aqi() == null ? "" : day.getTip_aqi();
            // Example: a tip 22 px wide with 8 px padding gives half 19. In a 50 px column the cap
            // is 24, which keeps at least 2 px between neighbouring badges.
            float half = Math.min(mPaint.measureText(tip) / 2 + mPadding, columnWidth / 2 - 1);
            this.mRectF.set(x - half, h / 2, x + half, h / 2 + mTextSize + mPadding);
            this.mPaint.setColor(FragmentTodayDetail.getAqiColor(day.getAqi()));
            this.mPaint.setAlpha(alpha);
            canvas.drawRoundRect(mRectF, mPadding, mPadding, mPaint);
            this.mPaint.setColor(0xFFFFFFFF);
            this.mPaint.setAlpha(alpha);
            // The badge is one text size plus padding tall, so a baseline padding above its bottom
            // puts the tip inside it.
            canvas.drawText(tip, x, mRectF.bottom - mPadding, mPaint);
        }
    }
}
