/*
 * Task that, when run, fires the primary action on the ComposerDialog's listener.
 */
package com.instabug.library.loading;

final class HandlerRunnable implements Runnable {
    private ComposerDialog dialog;

    HandlerRunnable(final ComposerDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        dialog.listener.onPrimaryAction();
    }
}
