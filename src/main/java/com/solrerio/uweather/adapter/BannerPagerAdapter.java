/*
 * Supplies a ViewPager with three pages, each a plain View whose background is one banner
 * drawable. instantiateItem creates and attaches a page and destroyItem detaches it. The page View
 * also serves as its own key, so isViewFromObject only compares identity.
 */
package com.solrerio.uweather.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.uweather.R;

/**
 * 轮播条
 * 
 * 
 */
public final class BannerPagerAdapter extends PagerAdapter {
    private Context context;

    final int[] bannerImages = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};

    public BannerPagerAdapter (Context context) {
        this.context = context;
    }

    @Override
    public int getCount () {
        return bannerImages.length;
    }

    @Override
    public boolean isViewFromObject (View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position) {
        View view = new View(context);
        // Position indexes bannerImages directly, so it stays within the count that getCount
        // reports.
        view.setBackgroundResource(bannerImages[position]);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
