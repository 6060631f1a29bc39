package com.solrerio.uweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solrerio.uweather.data.CurrentWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时体感温度预报: the feels-like temperature (st) of the next 24 hours as a line over 24 hour
 * columns, the value above every third point and its hour below it. A value that is not a number
 * leaves a gap in the line.
 */
public class Weather24hTempView extends View {

    /**
     * Shared with Weather24hAqiView, so both charts use the same columns.
     */
    static final int HOURS = 24;
    private static final int LINE_COLOR = 0xFF0ECAF8;

    private List<CurrentWeather> mData = new ArrayList<CurrentWeather>();

    private float mTextSize;
    private float mStrokeWidth;
    private float mPointRadius;
    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Weather24hTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        this.mTextSize = 11 * density;
        this.mStrokeWidth = 1.5f * density;
        this.mPointRadius = 2.5f * density;
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void updateData(List data) {
        this.mData = data;
        invalidate();
    }

    /** The value of a reply field, NaN when it holds no number. */
    static float parse(String text) {
        try {
            // A null text also ends up as NaN, since parseFloat throws on null.
            return Float.parseFloat(text);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    /** "现在" for the first column, else the hour of a yyyyMMddHH time as "14时". */
    static String hourLabel(int index, String time) {
        if (index == 0) {
            return "现在";
        }
        // Characters 8 to 9 of the time are the hour. A null or short time gives an empty label.
        return time != null && time.length() >= 10 ? time.substring(8, 10) + "时" : "";
    }

    /** The x of a centred text moved right just enough to keep it inside the view's left edge. */
    static float textX(Paint paint, String text, float x) {
        // With centred text, x must be at least half the text width. For example, x = 10 with a
        // text 30 px wide gives 15.
        return Math.max(x, paint.measureText(text) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.min(mData.size(), HOURS);
        float[] values = new float[count];
        float min = Float.MAX_VALUE;
        // If every value is NaN, min and max keep these seeds, but no point uses them.
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            values[i] = parse(mData.get(i).getSt());
            if (!Float.isNaN(values[i])) {
                min = Math.min(min, values[i]);
                max = Math.max(max, values[i]);
            }
        }
        float columnWidth = getWidth() / (float) HOURS;
        float top = mTextSize * 2;
        float bottom = getHeight() - mTextSize * 2;
        this.mPaint.setTextSize(mTextSize);

        // The line, with a gap wherever a value is missing; a flat day is drawn at mid height.
        this.mPath.reset();
        boolean drawing = false;
        for (int i = 0; i < count; i++) {
            if (Float.isNaN(values[i])) {
                // A missing value ends the current stretch, and the next value starts a new one
                // with moveTo.
                drawing = false;
                continue;
            }
            float x = (i + 0.5f) * columnWidth;
            // For example, with min 20 and max 30, a value of 25 sits halfway between top and
            // bottom.
            float y = max > min ? bottom - (values[i] - min) / (max - min) * (bottom - top) : (top + bottom) / 2;
            if (drawing) {
                this.mPath.lineTo(x, y);
            } else {
                this.mPath.moveTo(x, y);
                drawing = true;
            }
            // Style and colour are set again for each point, because the label drawn after it
            // turns the paint white.
            this.mPaint.setStyle(Paint.Style.FILL);
            this.mPaint.setColor(LINE_COLOR);
            canvas.drawCircle(x, y, mPointRadius, mPaint);
            if (i % 3 == 0) {
                this.mPaint.setColor(0xFFFFFFFF);
                String text = Math.round(values[i]) + "°";
                // The label sits a full text size above the point, clear of the dot.
                canvas.drawText(text, textX(mPaint, text, x), y - mTextSize, mPaint);
            }
        }
        // The line is stroked after the dots, so it lies on top of them.
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(mStrokeWidth);
        this.mPaint.setColor(LINE_COLOR);
        canvas.drawPath(mPath, mPaint);

        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(0x99FFFFFF);
        // Hour labels are drawn every third column, even where the value is missing.
        for (int i = 0; i < count; i += 3) {
            String text = hourLabel(i, mData.get(i).getTime());
            canvas.drawText(text, textX(mPaint, text, (i + 0.5f) * columnWidth), getHeight() - mTextSize / 2, mPaint);
        }
    }
}
