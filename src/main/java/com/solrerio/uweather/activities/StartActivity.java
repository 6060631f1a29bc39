/*
 * Starts LocationReportService with its open action, then, 1500 ms later, runs a posted task
 * through which openGallery opens GalleryImageActivity and finishes the splash.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.service.LocationReportService;

/**
 * Splash screen that opens the gallery after a short delay.
 */
public class StartActivity extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903080);

        /**
         * Starts the location report service.
         */
        final Intent locationIntent = new Intent(this,
                LocationReportService.class);
        locationIntent.setAction("com.solrerio.uweather.ACTION_LOC_OPEN");
        startService(locationIntent);
        
        // 1500l is a long literal in milliseconds: 1.5 seconds.
        handler.postDelayed(new StartActivityTask(this), 1500l);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending task, so a splash closed early does not open the gallery afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final void openGallery() {
        startActivity(new Intent(StartActivity.this, GalleryImageActivity.class));
        // Finishing drops the splash from the back stack, so Back from the gallery does not return
        // here.
        finish();
    }
}
