/*
 * Detects a multi-finger fling and invokes the SDK when the fling matches the configured
 * direction. onTouchEvent marks the gesture as multi-touch once enough pointers are down and
 * forwards events to a SwipeListener. The inner SwipeGestureListener shares the multiTouch flag
 * and isSwipe with this instance, invokes the SDK on a matching fling and then clears the flag.
 */
package com.instabug.library.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.instabug.library.SdkManager;

public final class SwipeDetector {
    private final SwipeListener listener;
    private int direction;
    private boolean multiTouch = false;
    private int requiredPointers = 0;

    public SwipeDetector(final SwipeListener listener, final int direction) {
        this.listener = listener;
        // 0 means HORIZONTAL. HORIZONTAL maps to internal code 1 with three pointers, and VERTICAL
        // maps to code 3 with two. Any other value leaves direction and requiredPointers at 0, so
        // isSwipe is always false.
        switch (direction == 0 ? SwipeDirection.HORIZONTAL : direction) {
        case SwipeDirection.HORIZONTAL:
            this.direction = 1;
            this.requiredPointers = 3;
            break;
        case SwipeDirection.VERTICAL:
            this.direction = 3;
            this.requiredPointers = 2;
            break;
        }
    }

    public final void onTouchEvent(final MotionEvent motionEvent) {
        if(motionEvent.getPointerCount() >= requiredPointers)
            multiTouch = true;

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
        // There is no break after the inner if: with enough pointers, a move falls through to
        // default and is forwarded. Every other action is always forwarded.
        case MotionEvent.ACTION_MOVE: {
            // Move events are only passed on while enough pointers are down
            if(motionEvent.getPointerCount() < requiredPointers)
                break;
        }
        default: {
            listener.onSwipe(motionEvent);
        }
        }
    }

    /**
     * Code 1 needs the end point to be above the start. Code 3 needs a leftward move at least as
     * long as the vertical drift; for example, (300,500) to (100,520) gives 200 >= 20, which
     * counts as a swipe.
     */
    private boolean isSwipe(final MotionEvent e1, final MotionEvent e2) {
        switch (direction) {
        case 1: {
            return e1.getY() > e2.getY();
        }
        case 3: {
            return e1.getX() > e2.getX() && e1.getX() - e2.getX() >= Math.abs(e1.getY() - e2.getY());
        }
        default: {
            return false;
        }
        }
    }

    public interface SwipeListener {
        void onSwipe(final MotionEvent motionEvent);
    }

    public static final class SwipeDirection {
        public static final int HORIZONTAL = 1;
        public static final int VERTICAL = 2;

        protected SwipeDirection() {}
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                final float velocityY) {
            if(isSwipe(e1, e2) && multiTouch)
                SdkManager.getInstance().invoke();
            // The flag stays set after onTouchEvent sets it, so it is cleared on every fling,
            // whether or not the fling matched; returning false leaves the fling unconsumed.
            multiTouch = false;
            return false;
        }
    }
}
