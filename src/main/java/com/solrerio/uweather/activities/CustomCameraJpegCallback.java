/*
 * Passes the JPEG bytes from a camera capture to the custom camera activity for saving, and logs
 * instead when the camera delivers no data.
 */
package com.solrerio.uweather.activities;

import android.hardware.Camera;
import android.util.Log;

final class CustomCameraJpegCallback implements Camera.PictureCallback {
    final A01_CustomCameraActivity activity;

    CustomCameraJpegCallback(A01_CustomCameraActivity a01CustomCameraActivity) {
        this.activity = a01CustomCameraActivity;
    }

    @Override
    public void onPictureTaken(byte data[], Camera camera) {
        // A null buffer is logged and dropped, so saveCapturedPicture is never called with null
        // from here.
        if (data == null) {
            Log.v("A01_CustomCamera", "data null");
        } else {
            activity.saveCapturedPicture(data);
        }
    }
}
