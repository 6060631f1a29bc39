/*
 * Supplies the bubble image sequence to the base loading dialog, which plays it once the dialog is
 * shown.
 */
package com.instabug.library.loading;

import android.content.Context;

import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView.Frame;

public final class BubbleLoadingDialog extends BaseLoadingDialog {
    public BubbleLoadingDialog(final Context context, final int messageId) {
        // messageId is a string resource id that the base resolves for the message text.
        super(context, messageId);
    }

    /**
     * Called from the base constructor, this builds a new array of 17 entries on each call: bubble
     * frames 1 to 16 with a value of 50 each, then frame 1 again with 400, eight times the value
     * of the others.
     */
    @Override
    public final Frame[] getFrames() {
        return new Frame[] {
                new Frame(R.drawable.bubble_frame_1, 50),
                new Frame(R.drawable.bubble_frame_2, 50),
                new Frame(R.drawable.bubble_frame_3, 50),
                new Frame(R.drawable.bubble_frame_4, 50),
                new Frame(R.drawable.bubble_frame_5, 50),
                new Frame(R.drawable.bubble_frame_6, 50),
                new Frame(R.drawable.bubble_frame_7, 50),
                new Frame(R.drawable.bubble_frame_8, 50),
                new Frame(R.drawable.bubble_frame_9, 50),
                new Frame(R.drawable.bubble_frame_10, 50),
                new Frame(R.drawable.bubble_frame_11, 50),
                new Frame(R.drawable.bubble_frame_12, 50),
                new Frame(R.drawable.bubble_frame_13, 50),
                new Frame(R.drawable.bubble_frame_14, 50),
                new Frame(R.drawable.bubble_frame_15, 50),
                new Frame(R.drawable.bubble_frame_16, 50),
                new Frame(R.drawable.bubble_frame_1, 400), };
    }
}
