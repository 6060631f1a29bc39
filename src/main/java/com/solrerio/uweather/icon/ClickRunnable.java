/*
 * Deferred click: TouchClickListener posts it to the view on touch-up, and running it calls the
 * listener's onClick with the captured view.
 */
package com.solrerio.uweather.icon;

import android.view.View;

final class ClickRunnable implements Runnable
{
    final TouchClickListener owner;
    final View.OnClickListener listener;
    final View view;

    ClickRunnable(TouchClickListener owner, View.OnClickListener listener, View view)
    {
        this.owner = owner;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void run()
    {
        listener.onClick(view);
    }
}
