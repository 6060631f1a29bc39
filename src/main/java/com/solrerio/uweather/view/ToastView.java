package com.solrerio.uweather.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with a message, placed where the caller asks.
 */
public final class ToastView {
    private final Toast toast;

    public ToastView(Context context, String text) {
        // The duration is always short, and the text is shown as given.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        // Takes effect on the next show().
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
