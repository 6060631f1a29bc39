/*
 * Passes the raw picture bytes from a camera capture to the custom camera activity's save routine,
 * and logs every callback.
 */
package com.solrerio.uweather.activities;

import android.hardware.Camera;
import android.util.Log;

final class CustomCameraRawCallback implements Camera.PictureCallback {
    final A01_CustomCameraActivity activity;

    CustomCameraRawCallback(A01_CustomCameraActivity a01CustomCameraActivity) {
        this.activity = a01CustomCameraActivity;
    }

    @Override
    public void onPictureTaken(byte data[], Camera camera) {
        Log.d("A01_CustomCamera", "onPictureTaken - raw");
        // A null buffer is skipped without a message, unlike the JPEG path, which logs it.
        if (data != null) {
            activity.saveCapturedPicture(data);
        }
    }
}
