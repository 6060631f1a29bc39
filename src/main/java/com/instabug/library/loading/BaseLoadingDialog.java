/*
 * Base for loading dialogs that show a message and a frame-by-frame animated image. Subclasses
 * supply the frames; playback starts only once the dialog is shown and is stopped on dismiss.
 */
package com.instabug.library.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView;
import com.instabug.library.internal.view.AnimatedImageView.Frame;

public abstract class BaseLoadingDialog extends Dialog implements DialogInterface.OnShowListener {
    private int messageId;
    private AnimatedImageView animatedImage;
    private TextView messageText;

    public BaseLoadingDialog(final Context context, final int messageId) {
        super(context, R.style.LoadingDialogTheme);
        this.messageId = messageId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setOnShowListener(this);

        animatedImage = (AnimatedImageView) findViewById(R.id.loading_image);
        // getFrames() runs inside this constructor, before any subclass constructor body, so
        // implementations must not read subclass instance fields.
        animatedImage.setFrames(getFrames());

        messageText = (TextView) findViewById(R.id.loading_message);
        messageText.setText(getContext().getResources().getString(this.messageId));
    }

    public void dismiss() {
        super.dismiss();

        // Stops playback and detaches the drawable's callback; the image reference is cleared on
        // both the normal path and the exception path.
        try {
            animatedImage.stop();
            animatedImage.getDrawable().setCallback(null);
            animatedImage = null;
        } catch (Exception ignored) {
            animatedImage = null;
        }
    }

    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void onShow(final DialogInterface dialogInterface) {
        animatedImage.play();
    }

    public abstract Frame[] getFrames();
}
