/*
 * Caches child views per row in a SparseArray stored as the row's tag, so findViewById runs once
 * per id per row. The row's tag must be unused or already hold such an array, because it is cast
 * without a check.
 */
package com.solrerio.uweather.adapter;

import android.util.SparseArray;
import android.view.View;

/** 获得控件工具包 */
public final class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView (View root, int id) {
        SparseArray<View> holder = (SparseArray<View>) root.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            root.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = root.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}
