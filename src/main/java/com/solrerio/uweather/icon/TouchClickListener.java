/*
 * Turns raw touches on a view into a click that tolerates small finger movement. A press that
 * stays within the system touch slop until release posts the click, while a drag beyond it cancels
 * the click and reports a scroll on the Mlog bus. The fields hold per-gesture state, reset on each
 * down event.
 */
package com.solrerio.uweather.icon;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.event.RequestScrollEvent;

public final class TouchClickListener implements View.OnTouchListener
{
    float downX;
    float downY;
    boolean inside;
    boolean scrolled;
    final Runnable clickAction;
    final int touchSlop;

    public TouchClickListener(View view, View.OnClickListener listener)
    {
        this.inside = true;
        this.scrolled = false;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.clickAction = new ClickRunnable(this, listener, view);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean clicked = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean handled;
        switch (motionEvent.getAction())
        {
        // Any other action, such as a second pointer going down, returns false.
        default:
            handled = false;
            break;

        // Returning true for the down event keeps the rest of the gesture coming to this listener.
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            inside = true;
            scrolled = false;
            view.setPressed(true);
            handled = true;
            break;

        case MotionEvent.ACTION_UP:
            if (inside)
            {
                clicked = true;
                // Posted instead of called directly, so onClick runs after this touch event has
                // been handled.
                view.post(clickAction);
            }
            view.setPressed(false);
            handled = clicked;
            break;

        case MotionEvent.ACTION_CANCEL:
            inside = false;
            view.setPressed(false);
            handled = clicked;
            break;

        case MotionEvent.ACTION_MOVE:
            // Each axis is checked on its own, e.g. with a slop of 16 pixels, a move of 10 in x
            // and 20 in y cancels the click.
            if (Math.abs(x - downX) < (float)touchSlop && Math.abs(y - downY) < (float)touchSlop)
            {
                handled = clicked;
            } else
            {
                inside = false;
                if (!scrolled)
                {
                    // announce the scroll only once per gesture
                    Mlog.getBus().post(new RequestScrollEvent());
                    scrolled = true;
                }
                view.setPressed(false);
                handled = clicked;
            }
            break;
        }

        return handled;
    }
}
