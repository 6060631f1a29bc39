/*
 * One drawn animation: started at a time, stopped, given an alpha from 0 to 255, and drawn each
 * frame.
 */
package com.solrerio.uweather.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 一个动画item
 */
public interface AnimationItem {
    void start(long time);

    void stop();

    int getState();

    void setAlpha(int alpha);

    void draw(Canvas canvas, Paint paint, long time);
}
