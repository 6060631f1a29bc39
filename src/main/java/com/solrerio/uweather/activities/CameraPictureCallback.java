/*
 * Hands the bytes of each photo the camera takes straight to the owning camera activity, which
 * saves them; nothing is kept here.
 */
package com.solrerio.uweather.activities;

import android.hardware.Camera;

final class CameraPictureCallback implements android.hardware.Camera.PictureCallback
{

    final A01_CustomCameraActivity activity;

    CameraPictureCallback(A01_CustomCameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera)
    {
        activity.saveCapturedPicture(data);
    }
}
