/*
 * Shutter callback for the custom camera screen; it only logs when the shutter fires and never
 * uses the activity it holds.
 */
package com.solrerio.uweather.activities;

import android.hardware.Camera;
import android.util.Log;

final class CameraShutterListener implements Camera.ShutterCallback {
    final A01_CustomCameraActivity activity;

    CameraShutterListener(A01_CustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShutter() {
        Log.d("A01_CustomCamera", "onShutter'd");
    }
}
