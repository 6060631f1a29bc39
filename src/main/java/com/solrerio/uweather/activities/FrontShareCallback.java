/*
 * Gives the front screen's share flow a screen capture, the current city as the title and a
 * time-stamped file name, and stops the share button's rotation when the share UI closes.
 */
package com.solrerio.uweather.activities;

import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.icon.ShareHelper;

final class FrontShareCallback implements ShareHelper.ShareCallback {
    final A01_FrontActivity activity;

    FrontShareCallback(A01_FrontActivity a01FrontActivity) {
        activity = a01FrontActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public Bitmap getBitmap() {
        return activity.captureScreen();
    }

    @Override
    public String getTitle() {
        // Mlog.cityName is a shared static field, so the title is whatever city was last stored
        // there.
        return Mlog.cityName;
    }

    @Override
    public String getText() {
        // Each call builds a new name from the clock, for example weather12345.jpg when the time
        // reads 12345 ms.
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onClosed() {
        activity.shareButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_stop_anim));
    }
}
