package com.solrerio.uweather.activities;

/**
 * Posted Runnable that opens the gallery from the start screen.
 */
final class StartActivityTask implements Runnable {
    final StartActivity activity;

    StartActivityTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.openGallery();
    }
}
