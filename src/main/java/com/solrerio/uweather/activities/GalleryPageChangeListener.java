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
        // currentPage is one-based; ViewPager positions start at zero.
        activity.currentPage = i + 1;
        for (int j = 0; j < indicators.getChildCount(); j++) {
            ((ImageView)indicators.getChildAt(j)).setImageResource(j != i ? R.drawable.base_a01_indecator_inactive : R.drawable.base_a01_indecator_active);
        }

        // On the last page the dots hide (8 is GONE) and the next view shows.
        if (i == activity.pagerAdapter.getCount() - 1) {
            indicators.setVisibility(8);
            nextView.setVisibility(0);
            return;
        } else {
            indicators.setVisibility(0);
            nextView.setVisibility(8);
            return;
        }
    }
}
