/*
 * Lays out one view per adapter position inside a horizontal LinearLayout that sits in a scroll
 * view. It rebuilds that row on setAdapter and on every change the adapter reports, and it offers
 * each existing child back to getView for reuse. Every bound view gets a click handler that passes
 * its position and item id to the listener.
 */
package com.solrerio.uweather.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways; a tap on an item is reported to the item click
 * listener with its position. The parent passed to the listener is null, as this is no
 * AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's single child; its children line up one-to-one, in order, with the
     * adapter's positions.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Registered only on the current adapter, so that adapter's changes refill the row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the view, which is what makes it
        // scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaching from the old adapter first stops its later changes from refilling a row it no
        // longer owns.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Cleared so that no view from the previous adapter is handed to the new one for reuse.
        row.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            fillRow();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Binds every position, handing the adapter the item view it made before for reuse. */
    private void fillRow() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Trims surplus children from the end; for example, 5 children and a count of 3 keeps
        // children 0 to 2 as reuse candidates for positions 0 to 2.
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View item = adapter.getView(i, old, row);
            // If getView returned a different view, it replaces the old one at the same index, so
            // the order stays matched to positions.
            if (item != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(item, i);
            }
            // Set again on every pass, so even a reused view carries a handler for its current
            // position.
            item.setOnClickListener(new ItemClick(i));
        }
    }

    private final class ItemClick implements OnClickListener {
        private final int position;

        ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The item id is read from the adapter at click time, not at bind time.
                onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
            }
        }
    }
}
