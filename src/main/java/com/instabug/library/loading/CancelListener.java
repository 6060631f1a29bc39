/*
 * Forwards the cancellation of a ComposerDialog to the SDK's shared dialog callback, passing the
 * dialog's owner activity rather than the dialog itself.
 */
package com.instabug.library.loading;

import android.content.DialogInterface;

import com.instabug.library.SdkManager;

final class CancelListener implements DialogInterface.OnCancelListener {
    private ComposerDialog dialog;

    CancelListener(final ComposerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        SdkManager.dialogCallback.onDialogCancelled(dialog.getOwnerActivity());
    }
}
