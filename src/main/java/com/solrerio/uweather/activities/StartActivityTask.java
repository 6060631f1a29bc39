package com.solrerio.uweather.activities;

/**
 * Posted Runnable that resets the start screen animations.
 */
final class StartActivityTask implements Runnable {
    final StartActivity activity;

    StartActivityTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.resetAnimations();
    }
}
