// Test helper: runs the main looper while the sky animation reposts its redraw with no delay, which makes Robolectric's idle() and idleFor() (and so ActivityController.setup()) spin for ever.
package com.solrerio.uweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public final class Looping {
    private Looping() {
    }

    /**
     * Lets ms of app time pass in 10 ms steps, running at each step the tasks that are due, at
     * most 500 (the redraw task is always due again), without moving the clock past the step.
     */
    public static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The end is fixed up front. A drawn frame can push the clock past a step on its own, so
        // run(100) takes at most 10 steps and often fewer.
        long end = SystemClock.uptimeMillis() + ms;
        do {
            // a drawn frame moves the clock on by itself
            long stepEnd = Math.min(SystemClock.uptimeMillis() + 10, end);
            // The redraw reposts itself at the current time, so only the 500 cap ends a step while
            // it runs. Stopping once nothing is due keeps runOneTask() from jumping the clock to a
            // later message.
            for (int i = 0; i < 500 && due() && SystemClock.uptimeMillis() < stepEnd; i++) {
                looper.runOneTask();
            }
            // Only the rest of the step is added. A step that frames already carried past stepEnd
            // is left alone.
            if (SystemClock.uptimeMillis() < stepEnd) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(stepEnd - SystemClock.uptimeMillis()));
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    /**
     * Whether the message that the queue hands out next (behind a sync barrier only asynchronous
     * ones) is due; runOneTask() would move the clock on to it otherwise.
     */
    private static boolean due() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // MessageQueue guards its own list with this same lock, so the list cannot change while it
        // is walked.
        synchronized (queue) {
            Message message = ReflectionHelpers.getField(queue, "mMessages");
            // A message with no target is a sync barrier. Behind it only asynchronous messages are
            // handed out, so the search skips to the first of those.
            if (message != null && message.getTarget() == null) {
                do {
                    message = ReflectionHelpers.getField(message, "next");
                } while (message != null && !message.isAsynchronous());
            }
            return message != null && message.getWhen() <= SystemClock.uptimeMillis();
        }
    }

    /** Brings an activity on screen as ActivityController.setup() does, without its idle(). */
    public static <T extends Activity> T start(ActivityController<T> controller) {
        final T activity = controller.create().start().postCreate(null).resume().postResume().get();
        // With the looper paused, work posted while the window attaches waits for run(100) instead
        // of being idled through.
        shadowOf(Looper.getMainLooper()).runPaused(() -> {
            activity.getWindow().getAttributes().type = 1;
            // makeVisible() adds mDecor to the window manager, so mDecor has to be set first.
            ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        });
        run(100);
        return activity;
    }
}
