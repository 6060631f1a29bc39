package com.solrerio.uweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solrerio.uweather.activities.FragmentTodayDetail;
import com.solrerio.uweather.data.W_24h;
import com.solrerio.uweather.data.WeekHourStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The week detail's hourly strip: one bar per hour of the reply (7 × 24 from yesterday 00h), its
 * height the metric of the show type. The hour under the centre line is the selected one; a drag
 * moves the strip under the line and a tap brings the tapped hour to it. Every change of the
 * selected hour is reported to the listener with the hour's index and entry.
 */
public class HourStatusView extends View {

    public static enum SHOW_TYPE {
        AQI, HUM, WIND, TEMP
    }

    public interface OnHourChangeListener {
        void onHourChange(int index, W_24h hour);
    }

    private List<W_24h> mHours = new ArrayList<W_24h>();
    private SHOW_TYPE mShowType = SHOW_TYPE.TEMP;
    private OnHourChangeListener mListener;
    /**
     * Stays -1 until the first select. onDraw and the touch snap both check for it.
     */
    private int mSelected = -1;
    /** Distance in px from the first bar's left edge to the centre line: hour h sits at h columns. */
    private float mOffset;

    private float mColumnWidth;
    private float mTextSize;
    private int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HourStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        this.mColumnWidth = 10 * density;
        this.mTextSize = 11 * density;
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnHourChangeListener(OnHourChangeListener listener) {
        this.mListener = listener;
    }

    public void setData(WeekHourStatus status) {
        // A null list becomes an empty one, so drawing and selection never meet a null. The status
        // itself must not be null.
        this.mHours = status.getW_24h() == null ? new ArrayList<W_24h>() : status.getW_24h();
        invalidate();
    }

    /**
     * Selects entry (int) hour, clamped to the data, with the fraction placing the centre line
     * inside its bar, and reports it.
     */
    public void setHour(float hour) {
        // The upper bound keeps the whole part a valid index. For example, hour 200 with 168
        // entries becomes 167.99 columns. With no data the offset is 0.
        this.mOffset = Math.max(0, Math.min(hour, mHours.size() - 0.01f)) * mColumnWidth;
        select(true);
        invalidate();
    }

    public SHOW_TYPE getShowType() {
        return mShowType;
    }

    /**
     * Redraws with the new metric and reports the selected hour again, so that the newly shown
     * dial gets its value.
     */
    public void setShowType(SHOW_TYPE type) {
        this.mShowType = type;
        select(true);
        invalidate();
    }

    /** Selects the hour under the centre line; reports it when it changed or when always is set. */
    private void select(boolean always) {
        // With no data the index is 0, and the size check below keeps the listener from being
        // called.
        int index = Math.max(0, Math.min((int) (mOffset / mColumnWidth), mHours.size() - 1));
        // setHour and setShowType pass always, so they report the hour even when it is unchanged.
        if (index == mSelected && !always) {
            return;
        }
        this.mSelected = index;
        if (mListener != null && index < mHours.size()) {
            mListener.onHourChange(index, mHours.get(index));
        }
    }

    private float valueOf(W_24h hour) {
        switch (mShowType) {
            case AQI:
                return hour.getAqi();
            case HUM:
                return hour.getHum();
            case WIND:
                return hour.getWs();
            default:
                return hour.getSt();
        }
    }

    private String textOf(W_24h hour) {
        switch (mShowType) {
            case AQI:
                return String.valueOf(Math.round(hour.getAqi()));
            case HUM:
                return hour.getHum() + "%";
            case WIND:
                return (int) hour.getWs() + "m/s";
            default:
                return Math.round(hour.getSt()) + "°";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mLastX = x;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a move beyond the touch slop counts as a drag. Anything smaller still ends
                // as a tap.
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    // A sideways drag is the strip's own, not the page's scroll.
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger right moves the strip right, so the offset falls. The
                    // upper bound stops 1 px short of the end, which keeps offset / width below
                    // the entry count.
                    mOffset = Math.max(0, Math.min(mOffset - (x - mLastX), mHours.size() * mColumnWidth - 1));
                    mLastX = x;
                    select(false);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A tap: the tapped bar comes to the centre line.
                    int index = (int) Math.floor((mOffset + x - getWidth() / 2f) / mColumnWidth);
                    if (index >= 0 && index < mHours.size()) {
                        // The + 0.5 puts the middle of the tapped bar on the centre line.
                        setHour(index + 0.5f);
                    }
                    return true;
                }
                // fall through: a drag ends with the selected bar centred
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mSelected >= 0) {
                    // The strip snaps so that the middle of the selected bar sits on the line.
                    mOffset = (mSelected + 0.5f) * mColumnWidth;
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mHours.size();
        // Min and max are taken over all hours, not only the visible ones, so bar heights stay
        // fixed while dragging.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float value = valueOf(mHours.get(i));
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float center = getWidth() / 2f;
        float top = mTextSize * 2;
        float bottom = getHeight() - mTextSize * 2;
        // The smallest value still gets a bar a tenth of the chart high. When all values are
        // equal, every bar has this height.
        float lowest = (bottom - top) / 10;
        this.mPaint.setTextSize(mTextSize);
        this.mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float left = center - mOffset + i * mColumnWidth;
            // Bars lying wholly outside the view are skipped.
            if (left + mColumnWidth < 0 || left > getWidth()) {
                continue;
            }
            W_24h hour = mHours.get(i);
            // For example, with min 10 and max 30, a value of 20 gets lowest plus half of the
            // remaining height.
            float height = lowest + (max > min ? (valueOf(hour) - min) / (max - min) * (bottom - top - lowest) : 0);
            int color = mShowType == SHOW_TYPE.AQI ? FragmentTodayDetail.getAqiColor(hour.getAqi()) : 0xFFFFFFFF;
            this.mPaint.setColor(color);
            // The alpha is set after setColor, because setColor replaces it. Unselected bars are
            // dimmed.
            this.mPaint.setAlpha(i == mSelected ? 0xFF : 0x4C);
            canvas.drawRect(left + 1, bottom - height, left + mColumnWidth - 1, bottom, mPaint);

            // The data start at 00h: a line at each midnight and the hour every six hours below.
            this.mPaint.setColor(0x99FFFFFF);
            if (i % 24 == 0) {
                canvas.drawRect(left, top, left + 1, bottom, mPaint);
            }
            String time = hour.getTime();
            // The length check keeps substring from throwing on a short time. Characters 8 to 9
            // are the hour.
            if (i % 6 == 0 && time != null && time.length() >= 10) {
                canvas.drawText(time.substring(8, 10) + "时", left + mColumnWidth / 2, getHeight() - mTextSize / 2, mPaint);
            }
        }
        // The centre line and the selected hour's value above it.
        this.mPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(center - 1, top, center + 1, bottom, mPaint);
        if (mSelected >= 0 && mSelected < count) {
            canvas.drawText(textOf(mHours.get(mSelected)), center, top - mTextSize / 2, mPaint);
        }
    }
}
