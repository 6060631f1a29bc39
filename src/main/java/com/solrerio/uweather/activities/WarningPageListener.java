/*
 * Page change listener for the warning screen's pager that repaints the dot indicators so only the
 * dot at the selected page is white and the rest are blue.
 */
package com.solrerio.uweather.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrerio.uweather.R;

final class WarningPageListener extends ViewPager.SimpleOnPageChangeListener {
    final WarningActivity activity;

    WarningPageListener(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int index) {
        // Dots match pages by child position, so the dot row needs one child per page in page
        // order; an index past the last dot leaves every dot blue.
        for (int i = 0; i < this.activity.dotsLayout.getChildCount(); i++) {
            View dot = this.activity.dotsLayout.getChildAt(i);
            int drawableId = R.drawable.drop_white;
            if (i != index) {
                drawableId = R.drawable.drop_blue;
            }
            dot.setBackgroundResource(drawableId);
        }
    }
}
