package com.instabug.library.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.instabug.library.R;
import com.instabug.library.internal.storage.task.DecodeBitmapTask;

/**
 * The composer: the user writes the report under the prompt, sees the screenshot that goes with it,
 * and sends it or cancels. Cancel reports to the listener; Back cancels the dialog itself.
 */
public final class ComposerDialog extends Dialog implements View.OnClickListener {
    final Listener listener;
    private final EditText messageText;

    public ComposerDialog(final Activity activity, final String prompt, final String screenshotPath, final Listener listener) {
        super(activity);
        setOwnerActivity(activity);
        this.listener = listener;
        // Must come before setContentView; Android throws when a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_composer);

        messageText = (EditText) findViewById(R.id.composer_message);
        messageText.setHint(prompt);
        // Back and touches outside run this listener; the cancel button goes through
        // ButtonClickListener instead.
        setOnCancelListener(new CancelListener(this));
        findViewById(R.id.composer_cancel).setOnClickListener(new ButtonClickListener(this));
        findViewById(R.id.composer_send).setOnClickListener(this);

        if (screenshotPath != null) {
            final ImageView screenshot = (ImageView) findViewById(R.id.composer_screenshot);
            // The file is decoded by the task; the image stays empty until its result is set.
            new DecodeBitmapTask() {
                @Override
                protected void onPostExecute(final Bitmap bitmap) {
                    screenshot.setImageBitmap(bitmap);
                }
            }.execute(screenshotPath);
        }
    }

    /**
     * Send: the primary action runs once this click has been handled.
     */
    public final void onClick(final View v) {
        // Clicks run on the main thread, so this Handler posts there, after the current click has
        // finished.
        new Handler().post(new HandlerRunnable(this));
    }

    public final String getMessage() {
        // Empty when nothing was typed, never null.
        return messageText.getText().toString();
    }

    public interface Listener {
        void onCancel();

        void onPrimaryAction();
    }
}
