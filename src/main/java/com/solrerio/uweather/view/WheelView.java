package com.solrerio.uweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrerio.uweather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll in a column of offset * 2 + 1 rows and the middle row holds
 * the selection. The offset rows above the first item and below the last one are blank, and an
 * index, given or reported, counts them: the first item is at index offset.
 */
public class WheelView extends ScrollView {

    /**
     * Told the index and the item each time the selection changes.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout rows;
    private final int itemHeight;
    private final List<String> items = new ArrayList<String>();
    /**
     * By default there is one blank row above and below, and the first item is selected.
     */
    private int offset = 1;
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;
    /**
     * The scroll position seen at settleTask's last check.
     */
    private int lastScrollY;

    /**
     * After a drag or fling, waits until the scroll stops and then centres the selected row.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            // A scroll that has not moved for 50 ms counts as stopped.
            if (getScrollY() == lastScrollY) {
                // Index minus offset rows puts that index in the middle row. With offset 2,
                // itemHeight 100 and index 5 this gives scrollY 300.
                smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.report_item_height);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Resets the selection to the first item and rebuilds the rows, without telling the listener.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        selectedIndex = offset;
        fillRows();
    }

    /**
     * The list is copied, and selectedIndex is left unchanged.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        fillRows();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * Selects the item at the given index (offset included), tells the listener and scrolls it
     * into the middle row.
     */
    public void setSeletion(int index) {
        select(index);
        scrollTo(0, (index - offset) * itemHeight);
    }

    /**
     * Builds items.size() + 2 * offset rows. The blank rows have the same height, so the first and
     * last items can reach the middle row.
     */
    private void fillRows() {
        rows.removeAllViews();
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (i >= offset && i < offset + items.size()) {
                row.setText(items.get(i - offset));
            }
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        refreshRows();
    }

    /**
     * Row indexes include the blank rows, matching how selectedIndex counts.
     */
    private void refreshRows() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selectedIndex ? R.color.report_text : R.color.report_hint));
        }
    }

    /**
     * A blank-row index only recolours the rows. The listener hears only indexes that hold an
     * item.
     */
    private void select(int index) {
        selectedIndex = index;
        refreshRows();
        if (onWheelViewListener != null && index >= offset && index < offset + items.size()) {
            onWheelViewListener.onSelected(index, items.get(index - offset));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent offers, the height is exactly offset * 2 + 1 rows; with offset 1
        // that is 3 rows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // a selection made before the rows were laid out could not scroll yet
        scrollTo(0, (selectedIndex - offset) * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row. With itemHeight 100, t 149 gives offset + 1 and t 150 gives
        // offset + 2.
        int index = offset + Math.round((float) t / itemHeight);
        index = Math.max(offset, Math.min(index, offset + items.size() - 1));
        // With no items the clamp yields offset, and the isEmpty check keeps select from reaching
        // items.get.
        if (index != selectedIndex && !items.isEmpty()) {
            select(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // keeps a scrolling parent from taking over the drag
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after the finger lifts, so settleTask polls until the scroll
            // stops.
            lastScrollY = getScrollY();
            postDelayed(settleTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
