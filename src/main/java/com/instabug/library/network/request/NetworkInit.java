/*
 * initialize returns at once, while a background thread named InstabugNetInit runs
 * NetworkInitTask; InitListener is the hook through which an HttpStack is handed back.
 */
package com.instabug.library.network.request;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;

public final class NetworkInit {
    public int first;
    public int second;

    public static void initialize(final Context context, final InitListener listener){
        new Thread(new NetworkInitTask(context,listener), "InstabugNetInit").start();
    }

    public interface InitListener {
        void onQueueReady(HttpStack stack);
    }

}
