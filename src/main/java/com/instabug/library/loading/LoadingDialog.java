/*
 * Loading dialog with a fixed loading message and a spinner image driven by a view animation.
 * Unlike the frame-based dialogs, its animation starts in the constructor, not when the dialog is
 * shown.
 */
package com.instabug.library.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.library.R;

public final class LoadingDialog extends Dialog {
    private ImageView spinnerImage;
    private TextView messageText;

    public LoadingDialog(final Context context) {
        super(context, R.style.LoadingDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);

        spinnerImage = (ImageView) findViewById(R.id.loading_image);
        messageText = (TextView) findViewById(R.id.loading_message);
        spinnerImage.setImageResource(R.drawable.loading_spinner);

        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_spinner);
        // The listener does nothing; the animation is only started here, and nothing reacts to its
        // events.
        animation.setAnimationListener(new NoOpAnimationListener());
        spinnerImage.startAnimation(animation);

        messageText.setText(getContext().getResources().getString(R.string.loading_message));
    }

    public final void dismiss() {
        super.dismiss();

        // Detaching the drawable's callback removes the drawable's reference back to the view; the
        // image reference is dropped on both paths.
        try {
            spinnerImage.getDrawable().setCallback(null);
            spinnerImage = null;
        } catch (Exception ignored) {
            spinnerImage = null;
        }
    }

    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
