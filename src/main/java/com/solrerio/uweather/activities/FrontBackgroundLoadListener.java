/*
 * Handles the result of the front screen's background image load: it sets the bitmap as the
 * background and tells the activity whether the header should reflect a loaded image.
 */
package com.solrerio.uweather.activities;

import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class FrontBackgroundLoadListener implements ImageLoader.ImageListener {

    final A01_FrontActivity activity;

    FrontBackgroundLoadListener(A01_FrontActivity a01FrontActivity) {
        super();
        activity = a01FrontActivity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // The image loader can call onResponse with a null bitmap, for example on an immediate
        // cache miss. That call is skipped rather than treated as a failure.
        if (response.getBitmap() != null) {
            activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(response.getBitmap()));
            activity.updateHeader(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed load still updates the header, passing false.
        activity.updateHeader(false);
    }

}
