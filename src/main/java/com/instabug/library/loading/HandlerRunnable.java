package com.instabug.library.loading;

final class HandlerRunnable implements Runnable {
    private ProgressDialog dialog;

    HandlerRunnable(final ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        // Forwards to the dialog's primary action. The dialog's listener must be set before this
        // runs.
        dialog.listener.onPrimaryAction();
    }
}
