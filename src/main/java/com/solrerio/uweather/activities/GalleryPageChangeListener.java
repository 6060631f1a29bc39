/*
 * Page change listener for the gallery pager. It records a 1-based current page on the activity
 * and highlights the matching indicator dot. On the last page it swaps the dot row for the next
 * view.
 */
package com.solrerio.uweather.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerio.uweather.R;

final class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GalleryImageActivity activity;
    final LinearLayout indicators;
    final View nextView;

    GalleryPageChangeListener(GalleryImageActivity galleryActivity, LinearLayout linearlayout, View view) {
        activity = galleryActivity;
        indicators = linearlayout;
        nextView = view;
    }

    public final void onPageSelected(int i) {
        // Example: selecting page index 0 stores 1.
        activity.currentPage = i + 1;
        // Each child of indicators is cast to ImageView; dot j is active only when j equals the
        // selected index i.
        for (int j = 0; j < indicators.getChildCount(); j++) {
            ((ImageView)indicators.getChildAt(j)).setImageResource(j != i ? R.drawable.base_a01_indecator_inactive : R.drawable.base_a01_indecator_active);
        }

        // On the last page the dots hide and the next view shows.
        if (i == activity.pagerAdapter.getCount() - 1) {
            indicators.setVisibility(View.GONE);
            nextView.setVisibility(View.VISIBLE);
            return;
        } else {
            indicators.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.GONE);
            return;
        }
    }
}
