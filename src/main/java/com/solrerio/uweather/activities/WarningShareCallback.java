/*
 * Feeds the warning screen's share flow a window capture, the city name as title and a timestamped
 * jpg file name. onStart saves the dots' visibility and hides them, onEnd restores it, so the two
 * must run in that order; onClosed slides the confirm and close buttons out.
 */
package com.solrerio.uweather.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.icon.ShareHelper;

final class WarningShareCallback implements ShareHelper.ShareCallback {
    /**
     * Defaults to 0, which equals View.VISIBLE, so calling onEnd without a prior onStart shows the
     * dots.
     */
    int savedVisibility;
    final WarningActivity activity;

    WarningShareCallback(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // The dots are hidden only if they were visible.
        this.savedVisibility = this.activity.dotsLayout.getVisibility();
        if (this.savedVisibility == View.VISIBLE) {
            this.activity.dotsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onEnd() {
        this.activity.dotsLayout.setVisibility(this.savedVisibility);
    }

    @Override
    public final Bitmap getBitmap() {
        return this.activity.captureWindow();
    }

    @Override
    public final String getTitle() {
        return Mlog.cityName;
    }

    @Override
    public final String getText() {
        // A call at millisecond 12345 returns "weather12345.jpg".
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public final void onClosed() {
        this.activity.confirmButton.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.layout_main_slide_top_out));
        this.activity.closeButton.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.layout_main_slide_top_out));
    }
}
