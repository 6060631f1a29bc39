package com.instabug.library.internal.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows its frames one after the other, each for its own time, looping from play()
 * until stop().
 */
public class AnimatedImageView extends ImageView {
    private Frame[] frames;
    private int current;
    // A handler of its own: a detached view (a dismissed dialog) no longer reaches what it posted
    private final Handler handler = new Handler();
    private final Runnable nextFrame = new Runnable() {
        public void run() {
            // Wraps to frame 0 after the last; with 3 frames, 2 is followed by 0.
            showFrame((current + 1) % frames.length);
            // The delay is that of the frame just shown.
            handler.postDelayed(this, frames[current].duration);
        }
    };

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrames(Frame[] frames) {
        // play needs frames set first; an empty array fails here at index 0.
        this.frames = frames;
        showFrame(0);
    }

    public void play() {
        // Removing first keeps repeated play calls from running two loops at once.
        handler.removeCallbacks(nextFrame);
        handler.postDelayed(nextFrame, frames[current].duration);
    }

    public void stop() {
        // Only stop ends the loop; the handler keeps posting while the view is detached.
        handler.removeCallbacks(nextFrame);
    }

    private void showFrame(int index) {
        current = index;
        setImageResource(frames[index].drawable);
    }

    public static class Frame {
        final int drawable;
        final int duration;

        public Frame(int drawable, int duration) {
            this.drawable = drawable;
            this.duration = duration;
        }
    }
}
