/*
 * Robolectric tests that drive the feedback library from a minimal host activity against a
 * recording test backend. Each test resets shared test state and gets a fresh backend, activity
 * and report cache. The tests open dialogs with Instabug.getInstance().invoke() or with gestures,
 * and fill the latest dialog found by ShadowDialog. They then check what the backend recorded
 * under request names such as feedbackIssue, feedbackArtifact and feedbackDevice, along with what
 * is left in the cache and in the files directory. Waits poll a condition with a timeout instead
 * of blocking on the library's threads.
 */
package com.instabug.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.library.dialog.ActionDialog;
import com.instabug.library.internal.storage.BugReportCache;
import com.instabug.library.loading.ComposerDialog;
import com.instabug.library.model.BugReport;
import com.instabug.wrapper.support.activity.InstabugActivity;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.WeatherBackend;

/**
 * Runs on the Robolectric runner, so dialogs, views, logs and the main looper are simulated.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Gives the tests a running InstabugActivity whose content is a single text view.
     */
    public static class HostActivity extends InstabugActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("host");
            setContentView(text);
        }
    }

    private WeatherBackend backend;
    private HostActivity activity;
    private BugReportCache cache;

    @Before
    public void setUp() {
        // Shared state is reset before the backend starts, so nothing from an earlier test reaches
        // this one.
        TestState.reset();
        backend = TestBackend.start();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Built on the host activity; the tests read it to see which reports are still waiting to
        // be uploaded.
        cache = new BugReportCache(activity);
    }

    /**
     * Expects the composer to be the most recent dialog, types the message and presses send. It
     * returns the dialog so the caller can check it has closed.
     */
    private ComposerDialog compose(String text) {
        ComposerDialog composer = (ComposerDialog) ShadowDialog.getLatestDialog();
        ((EditText) composer.findViewById(R.id.composer_message)).setText(text);
        composer.findViewById(R.id.composer_send).performClick();
        return composer;
    }

    /**
     * True once exactly one artifact has reached the backend and the cache is empty, meaning the
     * report went out and was dropped from the cache; gives up after 10000 ms.
     */
    private boolean sent() {
        return TestBackend.waitFor(() -> backend.received("feedbackArtifact").size() == 1 && cache.getAll().isEmpty(), 10000);
    }

    /**
     * Checks that the issue carries the typed text and that the artifact refers to it by id. The
     * artifact must be a non-empty PNG and the device must match the issue's. No PNG may remain in
     * the files directory afterwards.
     */
    @Test
    public void reportFromComposerReachesBackendWithScreenshot() {
        Instabug.getInstance().invoke();
        ComposerDialog composer = compose("Radar stays blank");

        assertTrue(sent());
        assertFalse(composer.isShowing());
        Map<String, String> issue = backend.received("feedbackIssue").get(0);
        Map<String, String> artifact = backend.received("feedbackArtifact").get(0);
        assertEquals("Radar stays blank", issue.get("text"));
        assertEquals(issue.get("id"), artifact.get("issue"));
        assertTrue(artifact.get("file").endsWith(".png"));
        assertNotEquals("0", artifact.get("size"));
        assertEquals(issue.get("device"), backend.received("feedbackDevice").get(0).get("device"));
        assertEquals(0, activity.getFilesDir().list((dir, name) -> name.endsWith(".png")).length);
    }

    @Test
    public void refusedUploadStaysCachedUntilSentAgain() {
        // The wait below looks for the cache message under the Instabug log tag.
        Instabug.debugLogging = true;
        // Only the next issue request and the next device request get status 500.
        backend.failNext("/api/feedback/v1/issue/", 500);
        backend.failNext("/api/feedback/v1/device", 500);
        Instabug.getInstance().invoke();
        compose("Wind arrow points the wrong way");

        assertTrue(TestBackend.waitFor(() -> ShadowLog.getLogsForTag("Instabug").stream()
                .anyMatch(log -> log.msg.startsWith("Report kept in the cache: Status code: 500")), 10000));
        // The refused report stays cached holding the id the backend recorded for the issue, and
        // no artifact was sent for it.
        List<BugReport> cached = cache.getAll();
        assertEquals(1, cached.size());
        assertEquals(backend.received("feedbackIssue").get(0).get("id"), Long.toString(cached.get(0).serverId));
        assertTrue(backend.received("feedbackArtifact").isEmpty());

        // Sending the cached reports completes the upload without a second feedbackIssue request
        // being recorded.
        Instabug.getInstance().sendCachedReports();
        assertTrue(sent());
        assertEquals(1, backend.received("feedbackIssue").size());

        // the refused device registration is tried again, at the latest with the next report
        Instabug.getInstance().invoke();
        compose("Sunset time is an hour late");
        assertTrue(TestBackend.waitFor(() -> backend.received("feedbackArtifact").size() == 2, 10000));
        assertEquals(1, backend.received("feedbackDevice").size());
    }

    @Test
    public void actionDialogOffersBugReportFeedbackAndCancel() {
        // In this mode invoking shows the action dialog rather than going straight to the
        // composer.
        Instabug.getInstance().setInvocationMode(Instabug.InvocationMode.IBGInvocationModeNA);

        Instabug.getInstance().invoke();
        ActionDialog actions = (ActionDialog) ShadowDialog.getLatestDialog();
        TextView bug = (TextView) actions.findViewById(R.id.primary_action_text);
        assertEquals(activity.getString(com.solrerio.uweather.R.string.feedback_choice_bug), bug.getText().toString());
        bug.performClick();
        ComposerDialog composer = (ComposerDialog) ShadowDialog.getLatestDialog();
        // The result of this wait is not checked; the assertion on the next line fails if the
        // screenshot never appeared.
        TestBackend.waitFor(() -> ((ImageView) composer.findViewById(R.id.composer_screenshot)).getDrawable() != null, 5000);
        assertNotNull(((ImageView) composer.findViewById(R.id.composer_screenshot)).getDrawable());
        composer.findViewById(R.id.composer_cancel).performClick();
        assertFalse(composer.isShowing());
        // Cancelling the bug composer must remove its screenshot file within 5000 ms.
        assertTrue(TestBackend.waitFor(() -> activity.getFilesDir().list((dir, name) -> name.endsWith(".png")).length == 0, 5000));

        Instabug.getInstance().invoke();
        ShadowDialog.getLatestDialog().findViewById(R.id.secondary_action_text).performClick();
        ComposerDialog feedback = (ComposerDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        // The secondary, feedback action opens a composer without a screenshot.
        assertNull(((ImageView) feedback.findViewById(R.id.composer_screenshot)).getDrawable());
        feedback.cancel();

        Instabug.getInstance().invoke();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.findViewById(R.id.dialog_background).performClick();
        // Advances the main looper by one second so delayed work posted by the tap runs before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(cancelled.isShowing());
        // No new dialog replaced the tapped one, and nothing reached the cache.
        assertEquals(cancelled, ShadowDialog.getLatestDialog());
        assertTrue(cache.getAll().isEmpty());
    }

    /**
     * Builds an event at the given time with the given number of pointers, all at the same x and
     * stacked 60 px apart vertically from y 200. The down time is 0, and the event has unit
     * precision and zero meta state, device, edge, source and flags.
     */
    private static MotionEvent touch(long time, int action, int fingers, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = 200 + 60 * i;
        }
        return MotionEvent.obtain(0, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Moves from x 300 to x 100 in four 50 px steps over about 70 ms. With two fingers, the second
     * pointer goes down after the first and lifts before it.
     */
    private void swipeLeft(int fingers) {
        long start = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(touch(start, MotionEvent.ACTION_DOWN, 1, 300));
        if (fingers == 2) {
            // The shifted 1 marks pointer index 1 as the one going down; pointer up below uses the
            // same encoding.
            activity.dispatchTouchEvent(touch(start + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300));
        }
        for (int step = 1; step <= 4; step++) {
            activity.dispatchTouchEvent(touch(start + 10 + 10 * step, MotionEvent.ACTION_MOVE, fingers, 300 - 50 * step));
        }
        if (fingers == 2) {
            activity.dispatchTouchEvent(touch(start + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        }
        activity.dispatchTouchEvent(touch(start + 70, MotionEvent.ACTION_UP, 1, 100));
    }

    @Test
    public void twoFingerSwipeLeftOpensComposer() {
        // A one-finger swipe opens no dialog at all, so only the two-finger swipe triggers the
        // composer.
        swipeLeft(1);
        assertNull(ShadowDialog.getLatestDialog());

        swipeLeft(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComposerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
