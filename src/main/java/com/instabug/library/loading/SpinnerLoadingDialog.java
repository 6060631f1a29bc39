/*
 * Supplies the spinner image sequence to the base loading dialog, which plays it from show until
 * dismiss.
 */
package com.instabug.library.loading;

import android.content.Context;

import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView.Frame;

public final class SpinnerLoadingDialog extends BaseLoadingDialog {
    /**
     * messageId is a string resource id that the base constructor resolves for the message text.
     */
    public SpinnerLoadingDialog(final Context context, final int messageId) {
        super(context, messageId);
    }

    /**
     * Called from the base constructor, this returns a new array of 22 spinner frames in order,
     * each with the same value of 50. Unlike the bubble sequence, it adds no repeated first frame
     * with a longer value.
     */
    @Override
    public final Frame[] getFrames() {
        return new Frame[] {
                new Frame(R.drawable.spinner_frame_1, 50),
                new Frame(R.drawable.spinner_frame_2, 50),
                new Frame(R.drawable.spinner_frame_3, 50),
                new Frame(R.drawable.spinner_frame_4, 50),
                new Frame(R.drawable.spinner_frame_5, 50),
                new Frame(R.drawable.spinner_frame_6, 50),
                new Frame(R.drawable.spinner_frame_7, 50),
                new Frame(R.drawable.spinner_frame_8, 50),
                new Frame(R.drawable.spinner_frame_9, 50),
                new Frame(R.drawable.spinner_frame_10, 50),
                new Frame(R.drawable.spinner_frame_11, 50),
                new Frame(R.drawable.spinner_frame_12, 50),
                new Frame(R.drawable.spinner_frame_13, 50),
                new Frame(R.drawable.spinner_frame_14, 50),
                new Frame(R.drawable.spinner_frame_15, 50),
                new Frame(R.drawable.spinner_frame_16, 50),
                new Frame(R.drawable.spinner_frame_17, 50),
                new Frame(R.drawable.spinner_frame_18, 50),
                new Frame(R.drawable.spinner_frame_19, 50),
                new Frame(R.drawable.spinner_frame_20, 50),
                new Frame(R.drawable.spinner_frame_21, 50),
                new Frame(R.drawable.spinner_frame_22, 50), };
    }
}
