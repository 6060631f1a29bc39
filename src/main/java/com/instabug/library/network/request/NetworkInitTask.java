package com.instabug.library.network.request;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * Builds the HTTP stack on the "InstabugNetInit" thread and hands it to the listener.
 */
final class NetworkInitTask implements Runnable {
    private final NetworkInit.InitListener listener;

    /**
     * The context is not kept; HurlStack needs none.
     */
    NetworkInitTask(final Context context, final NetworkInit.InitListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // The listener receives the stack on the thread that runs this task.
        listener.onQueueReady(new HurlStack());
    }
}
