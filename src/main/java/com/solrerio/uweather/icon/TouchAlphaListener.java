package com.solrerio.uweather.icon;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Press feedback by alpha: the view dims while the finger is down on it and gets its alpha back
 * when the finger lifts, leaves the touch slop or the gesture is cancelled. A click fires only if
 * the finger stays within the touch slop from down to up.
 */
public final class TouchAlphaListener implements View.OnTouchListener
{
    private static final float PRESSED_ALPHA = 0.5f;

    float downX;
    float downY;
    /**
     * The alpha at ACTION_DOWN; every exit path puts exactly this value back.
     */
    float alpha;
    boolean inside;
    final View.OnClickListener listener;
    final int touchSlop;

    public TouchAlphaListener(View view, View.OnClickListener listener)
    {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public final boolean onTouch(final View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            downX = motionEvent.getX();
            downY = motionEvent.getY();
            inside = true;
            alpha = ViewCompat.getAlpha(view);
            // Dims relative to the current alpha: 1.0 becomes 0.5, 0.8 becomes 0.4.
            ViewCompat.setAlpha(view, alpha * PRESSED_ALPHA);
            // Consuming the down is what makes the view receive the later move, up and cancel
            // events.
            return true;

        case MotionEvent.ACTION_MOVE:
            // Each axis is checked alone with >=; with a slop of 16, a 16-pixel move in x already
            // leaves. Once out, coming back neither dims again nor allows the click.
            if (inside && (Math.abs(motionEvent.getX() - downX) >= touchSlop
                    || Math.abs(motionEvent.getY() - downY) >= touchSlop))
            {
                inside = false;
                ViewCompat.setAlpha(view, alpha);
            }
            return true;

        case MotionEvent.ACTION_UP:
            if (inside)
            {
                inside = false;
                ViewCompat.setAlpha(view, alpha);
                // Posted so the click runs after this touch event has been handled.
                view.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onClick(view);
                    }
                });
            }
            return true;

        case MotionEvent.ACTION_CANCEL:
            if (inside)
            {
                inside = false;
                ViewCompat.setAlpha(view, alpha);
            }
            return true;

        default:
            return false;
        }
    }
}
