/*
 * Checks that the spinner dialog's frame image advances only while the dialog is shown, and that
 * the plain loading dialog animates its image. frameAfter lets main-looper time pass and then
 * reads which drawable resource the image holds, so each assertion names the frame reached after
 * that much time.
 */
package com.instabug.library.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.instabug.library.R;
import com.solrerio.uweather.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    /**
     * Idling the main looper for ms runs every callback due in that span, so the returned resource
     * id is the frame shown at that moment.
     */
    private static int frameAfter(ImageView image, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void framesPlayOnlyWhileShown() {
        TestState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpinnerLoadingDialog dialog = new SpinnerLoadingDialog(activity, R.string.loading_message);
        ImageView image = (ImageView) dialog.findViewById(R.id.loading_image);

        // Before show, 200 ms pass and the first frame stays. After show the steps fit one frame
        // per 50 ms: 50 ms gives frame 2, 150 ms gives frame 4, and 1100 ms is back on frame 1.
        assertEquals(R.drawable.spinner_frame_1, frameAfter(image, 200));
        dialog.show();
        assertEquals(R.drawable.spinner_frame_2, frameAfter(image, 50));
        assertEquals(R.drawable.spinner_frame_4, frameAfter(image, 100));
        assertEquals(R.drawable.spinner_frame_1, frameAfter(image, 19 * 50));
        dialog.dismiss();
        // After dismiss, 200 ms would move a running spinner on by four frames, yet the first
        // frame stays.
        assertEquals(R.drawable.spinner_frame_1, frameAfter(image, 200));

        // This dialog gives its image a view Animation instead of swapping frames.
        LoadingDialog spinner = new LoadingDialog(activity);
        spinner.show();
        ImageView still = (ImageView) spinner.findViewById(R.id.loading_image);
        assertNotNull(still.getAnimation());
        spinner.dismiss();
        assertFalse(spinner.isShowing());
    }
}
