/*
 * Receives autofocus results for the custom camera activity and ignores them, so neither a
 * successful nor a failed focus triggers any action.
 */
package com.solrerio.uweather.activities;

import android.hardware.Camera;

final class CustomCameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final A01_CustomCameraActivity activity;

    CustomCameraAutoFocusCallback(A01_CustomCameraActivity a01CustomCameraActivity) {
        this.activity = a01CustomCameraActivity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
