/*
 * Handler bound to the looper of the thread that creates it; on message code 1 it calls the
 * activity's createPreview on that thread.
 */
package com.solrerio.uweather.activities;

import android.os.Handler;
import android.os.Message;

final class CameraHandler extends Handler {
    final A01_CustomCameraActivity activity;

    CameraHandler(A01_CustomCameraActivity customCameraActivity) {
        activity = customCameraActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Only message 1 creates the camera preview; others are ignored.
        if (message.what == 1) {
            activity.createPreview();
        }
    }
}
