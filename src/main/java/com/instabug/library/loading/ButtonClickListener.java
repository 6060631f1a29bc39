/*
 * Click handler that reports a tap on its view as a cancel to the listener held by the given
 * ComposerDialog.
 */
package com.instabug.library.loading;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private ComposerDialog dialog;

    ButtonClickListener(final ComposerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(final View v) {
        dialog.listener.onCancel();
    }
}
