/*
 * Returning true from onInterceptTouchEvent claims every touch for this layout, so children never
 * receive touch events and any handling falls to the layout's own onTouchEvent.
 */
package com.solrerio.uweather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class GuideRelativeLayout extends RelativeLayout {

    public GuideRelativeLayout(Context context) {
        super(context);
    }

    public GuideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GuideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children still lay out and draw as usual; only their touch input is withheld.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // block touch event
        return true;
    }
}
