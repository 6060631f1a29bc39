package com.instabug.library;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.instabug.library.gesture.SwipeDetector;

/**
 * The SDK's part in a wrapper activity: it marks the activity as the one in front while resumed
 * and feeds its touches to the swipe detector, whose two-finger swipe to the left invokes the SDK.
 */
public final class b_2 implements SwipeDetector.SwipeListener {
    private final Activity activity;
    private final SwipeDetector swipeDetector;
    private final GestureDetector gestureDetector;

    public b_2(final Activity activity) {
        this.activity = activity;
        // VERTICAL selects the two-finger swipe to the left (see SwipeDetector)
        swipeDetector = new SwipeDetector(this, SwipeDetector.SwipeDirection.VERTICAL);
        gestureDetector = new GestureDetector(activity, swipeDetector.new SwipeGestureListener());
    }

    public void a() {
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void b() {
        SdkManager.getInstance().clearCurrentActivity(activity);
    }

    public void c() {
        SdkManager.getInstance().clearCurrentActivity(activity);
    }

    public void a(final MotionEvent event) {
        swipeDetector.onTouchEvent(event);
    }

    public void onSwipe(final MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }
}
