package com.solrerio.uweather.activities;

import android.view.View;
import android.widget.AdapterView;

import com.solrerio.uweather.icon.FilterUtils;

/**
 * A tap on the filter strip marks that cell and puts its filter on the picture.
 */
final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final A01_ShareActivity activity;

    FilterItemClickListener(A01_ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.filterAdapter.setSelectedIndex(position);
        // The position doubles as an index into allTypes(), so cells must follow that order; a
        // position of 4 or more throws ArrayIndexOutOfBoundsException.
        activity.filterImageView.setFilter(FilterUtils.createFilter(activity, FilterUtils.FilterTypes.allTypes()[position]));
    }
}
