package com.instabug.library;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.instabug.library.gesture.SwipeDetector;

/**
 * The SDK's part in a wrapper activity: it feeds the activity's touches to the swipe detector,
 * whose two-finger swipe to the left invokes the SDK. The lifecycle hooks have nothing to do, as
 * SdkManager follows the activity in front for every activity through its lifecycle callbacks.
 */
public final class InstabugDelegate implements SwipeDetector.SwipeListener {
    private final SwipeDetector swipeDetector;
    private final GestureDetector gestureDetector;

    public InstabugDelegate(final Activity activity) {
        // VERTICAL selects the two-finger swipe to the left (see SwipeDetector)
        swipeDetector = new SwipeDetector(this, SwipeDetector.SwipeDirection.VERTICAL);
        // This detector only sees the events SwipeDetector hands back through onSwipe, not every
        // touch.
        gestureDetector = new GestureDetector(activity, swipeDetector.new SwipeGestureListener());
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    /**
     * Called from the activity's dispatchTouchEvent, so touches are seen before child views take
     * them.
     */
    public void dispatchTouchEvent(final MotionEvent event) {
        swipeDetector.onTouchEvent(event);
    }

    public void onSwipe(final MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }
}
