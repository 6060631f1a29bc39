package com.solrerio.uweather.activities;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * A basic Camera preview class
 */
public final class CameraPreview extends SurfaceView
        implements SurfaceHolder.Callback {
    /**
     * Overwritten with the display's pixel size each time refreshCamera configures the camera; 400
     * stays only until then.
     */
    public static int screenWidth = 400, screenHeight = 400;
    private SurfaceHolder holder;
    private Camera camera;
    private ViewGroup container;

    public CameraPreview(Context context, Camera camera, ViewGroup container) {
        super(context);
        this.camera = camera;
        this.container = container;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer surface type lets the camera stream frames straight into this surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Starts the preview once the surface exists; with no camera this does nothing.
     */
    public void surfaceCreated(SurfaceHolder holder)
    {
        try {
            if (camera != null)
            {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            Log.d(VIEW_LOG_TAG, "Error setting camera preview: " + e.getMessage());
        }
        catch (Exception e) {
            Log.e(VIEW_LOG_TAG, e.toString());
        }
    }

    public void refreshCamera(Camera camera)
    {
        // Without a surface there is nowhere to draw, so the camera is left untouched.
        if (holder.getSurface() == null) {
            //preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            // Stopping first lets the parameters below be changed; a failure here is logged and
            // setup still goes on.
            if (this.camera != null) {
                this.camera.stopPreview();
            }
        } catch (Exception e) {
            Log.e("CameraPreview", "refreshCamera");
            Log.e("CameraPreview", e.toString());
        }
        // set preview size and make any resize, rotate or
        // reformatting changes here
        // start preview with new settings
        setCamera(camera);
        try {
            this.camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = this.camera.getParameters();
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Rotates the preview by 90 degrees so a portrait screen shows it upright.
            this.camera.setDisplayOrientation(90);
            // Picks the first supported picture size whose width is between 1600 and 1920 and uses
            // it for the picture, and for the preview when the preview supports it too; if none
            // fits, the current sizes stay.
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                if (1600 <= size.width && size.width <= 1920) {
                    if (parameters.getSupportedPreviewSizes().contains(size)) {
                        parameters.setPreviewSize(size.width, size.height);
                    }
                    parameters.setPictureSize(size.width, size.height);
                    break;
                }
            }

            this.camera.setParameters(parameters);
            this.camera.startPreview();
        } catch (Exception e) {
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Any size or format change reconfigures and restarts the preview with the current camera.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        refreshCamera(this.camera);
    }

    private void setCamera(Camera _camera) {
        //method to set a camera instance
        camera = _camera;
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.v("CameraPreview", "surfaceDestroyed");
        // Only unregisters this callback; the camera is neither stopped nor released here.
        if (camera != null) {
            getHolder().removeCallback(this);
        }
    }
}
