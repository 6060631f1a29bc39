/*
 * Gives the share activity's share flow its composed share image, the current city as the title
 * and a time-stamped file name, and stops the rotation of two icons when sharing closes.
 */
package com.solrerio.uweather.activities;

import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.icon.ShareHelper;

final class ShareShareCallback implements ShareHelper.ShareCallback {

    final A01_ShareActivity activity;

    ShareShareCallback(A01_ShareActivity a01ShareActivity) {
        super();
        activity = a01ShareActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public Bitmap getBitmap() {
        // The image comes from captureShareImage, the share activity's own composition, rather
        // than from a plain screen capture.
        return activity.captureShareImage();
    }

    @Override
    public String getTitle() {
        return Mlog.cityName;
    }

    @Override
    public String getText() {
        // Builds the same name pattern as the other share callbacks, for example weather12345.jpg
        // when the clock reads 12345 ms.
        return (new StringBuilder()).append("weather").append(System.currentTimeMillis()).append(".jpg").toString();
    }

    @Override
    public void onClosed() {
        // The first view is found by a raw resource number rather than an R constant, and each
        // view gets its own animation instance.
        activity.findViewById(2131492888).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_stop_anim));
        activity.findViewById(R.id.icon_share_my).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_stop_anim));
    }

}
