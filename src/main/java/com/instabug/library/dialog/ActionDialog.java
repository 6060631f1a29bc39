/*
 * Shows a full-screen translucent dialog with a panel holding two action labels, and reports taps
 * to an ActionListener. show() stretches the window, wires one click handler to the background,
 * panel and both labels, plays the panel's entry animation, and applies optional colors and the
 * labels from the SDK settings. Tapping the background cancels, which plays the hide animation and
 * tells the listener. The two labels only notify the listener and leave closing the dialog to it.
 */
package com.instabug.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.instabug.library.R;
import com.instabug.library.SdkManager;
import com.instabug.library.network.request.NetworkInit;

public final class ActionDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ActionListener listener;
    /**
     * Optional color pair: first tints the panel background and second the text of both labels;
     * null keeps the layout's colors.
     */
    private NetworkInit theme;

    public ActionDialog(final Activity activity, final NetworkInit theme, final ActionListener listener) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        this.activity = activity;
        this.listener = listener;
        setContentView(R.layout.dialog_actions);
        this.theme = theme;
    }

    public final void show() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current attributes so that only width and height differ; the copy is written
        // back after super.show().
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        super.show();
        getWindow().setAttributes(params);

        // The panel gets this listener too, but no branch in onClick matches its id, so its clicks
        // do nothing.
        findViewById(R.id.dialog_background).setOnClickListener(this);
        findViewById(R.id.dialog_panel).setOnClickListener(this);
        findViewById(R.id.primary_action_text).setOnClickListener(this);
        findViewById(R.id.secondary_action_text).setOnClickListener(this);

        findViewById(R.id.dialog_panel).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.panel_show));

        // Colors are applied only when a theme was passed. The label lines that follow read
        // indexes 0 and 1 of the settings' action labels, so that array must hold at least two
        // entries.
        if(theme != null) {
            findViewById(R.id.dialog_panel).setBackgroundColor(theme.first);
            ((TextView) findViewById(R.id.primary_action_text)).setTextColor(theme.second);
            ((TextView) findViewById(R.id.secondary_action_text)).setTextColor(theme.second);
        }
        ((TextView) findViewById(R.id.primary_action_text)).setText(SdkManager.getInstance().getSettings().getActionLabels()[0]);
        ((TextView) findViewById(R.id.secondary_action_text)).setText(SdkManager.getInstance().getSettings().getActionLabels()[1]);
    }

    /**
     * Also reached from the framework's cancel path, such as the back key, so each cancellation
     * notifies the listener; onCancel runs right away, before the hide animation ends.
     */
    public final void cancel() {
        dismiss();
        listener.onCancel();
    }

    public final void dismiss() {
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.panel_hide);
        // Keeps the panel at the animation's hidden end state until the real dismissal runs.
        animation.setFillAfter(true);

        // The dialog is only really dismissed once the hide animation has finished
        animation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(final Animation animation) {
            }

            public final void onAnimationEnd(final Animation animation) {
                // Posting defers the real dismissal to a later turn of the current thread's
                // message loop instead of running it inside the animation callback.
                new Handler().post(new Runnable() {
                    public final void run() {
                        // A qualified super call; a plain dismiss() would restart this overridden
                        // animation.
                        ActionDialog.super.dismiss();
                    }
                });
            }

            public final void onAnimationRepeat(final Animation animation) {
            }
        });
        findViewById(R.id.dialog_panel).startAnimation(animation);
    }

    public final void onClick(final View v) {
        final int id = v.getId();
        if(id == R.id.dialog_background) {
            cancel();
        } else if(id == R.id.primary_action_text) {
            listener.onPrimaryAction();
        } else if(id == R.id.secondary_action_text) {
            listener.onSecondaryAction();
        }
    }

    public interface ActionListener {
        void onCancel();

        void onPrimaryAction();

        void onSecondaryAction();
    }
}
