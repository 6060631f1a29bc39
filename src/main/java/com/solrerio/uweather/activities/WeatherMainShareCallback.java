/*
 * Prepares the main screen for a share screenshot and restores it afterwards. onStart hides the
 * alarm icon, the second address line and, when the user's preference asks for it, the subtitle;
 * onEnd reverses exactly those changes. The preference is read once in onStart and kept in a
 * field, so onEnd restores the same views even if the setting changes during the share. The alarm
 * icon's earlier visibility is saved so it is not forced to VISIBLE. The remaining methods supply
 * the bitmap, the city title and a time-stamped file name.
 */
package com.solrerio.uweather.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;
import com.solrerio.uweather.icon.ShareHelper;

final class WeatherMainShareCallback implements ShareHelper.ShareCallback {
    final WeatherMainActivity activity;
    /**
     * Preference value captured in onStart; onEnd uses it to decide whether the subtitle must be
     * shown again.
     */
    private boolean hideSecondAddress;
    /**
     * Alarm icon visibility from before onStart, restored in onEnd: an icon that was INVISIBLE
     * goes back to INVISIBLE, not VISIBLE.
     */
    private int savedVisibility;

    WeatherMainShareCallback(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    // Hides address and alarm views before the screenshot is taken
    @Override
    public void onStart() {
        hideSecondAddress = activity.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE)
                .getBoolean("SP_HIDE_SECOND_ADDRESS", false);
        TextView locationView = (TextView) ViewUtils.findView(activity.rootView,
                R.id.subTitle);
        TextView locationCity = (TextView) ViewUtils.findView(activity.rootView,
                R.id.today_detail_address_second);
        ImageView alarmView = (ImageView) ViewUtils.findView(activity.rootView, R.id.warnImg);
        // The alarm icon may be missing from the layout, so it is changed only when found; the two
        // text views are used without a null check.
        if (alarmView != null) {
            savedVisibility = alarmView.getVisibility();
            alarmView.setVisibility(View.GONE);
        }
        if (hideSecondAddress)
            locationView.setVisibility(View.GONE);
        // The second address line is hidden in every case and made visible again in onEnd,
        // whatever its earlier state was.
        locationCity.setVisibility(View.GONE);
    }

    // Restores the views hidden in onStart
    @Override
    public void onEnd() {
        TextView locationView = (TextView) ViewUtils.findView(activity.rootView,
                R.id.subTitle);
        TextView locationCity = (TextView) ViewUtils.findView(activity.rootView,
                R.id.today_detail_address_second);
        if (hideSecondAddress)
            locationView.setVisibility(View.VISIBLE);
        ImageView alarmView = (ImageView) ViewUtils.findView(activity.rootView, R.id.warnImg);
        if (alarmView != null) {
            alarmView.setVisibility(savedVisibility);
        }
        locationCity.setVisibility(View.VISIBLE);
    }

    @Override
    public Bitmap getBitmap() {
        return activity.createShareBitmap();
    }

    @Override
    public String getTitle() {
        return Mlog.cityName;
    }

    @Override
    public String getText() {
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onClosed() {
        ViewUtils.findView(activity.rootView, R.id.icon_refresh_loc)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_stop_anim));
        ViewUtils.findView(activity.rootView, R.id.today_detail_share)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_stop_anim));
    }
}
