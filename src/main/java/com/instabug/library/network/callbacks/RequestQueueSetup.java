/*
 * Receives an HttpStack through NetworkInit.InitListener, builds a Volley request queue from it on
 * the shared NetworkManager, and then submits each request held in the manager's requests
 * collection.
 */
package com.instabug.library.network.callbacks;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HttpStack;
import com.instabug.library.network.request.NetworkInit;

import java.util.Iterator;

final class RequestQueueSetup implements NetworkInit.InitListener {
    private NetworkManager networkManager;
    private Context context;

    RequestQueueSetup(NetworkManager networkManager, Context context) {
        this.networkManager = networkManager;
        this.context = context;
    }

    @Override
    public final void onQueueReady(HttpStack stack) {
        // Volley.newRequestQueue creates and starts the queue; storing it on the NetworkManager
        // field lets later code add requests to it directly.
        networkManager.requestQueue = Volley.newRequestQueue(context, stack);
        // Requests queued before the network stack was ready are submitted now
        Iterator iterator = this.networkManager.requests.iterator();

        // Pending requests are handed over in the collection's iteration order.
        while (iterator.hasNext()) {
            Request pendingRequest = (Request) iterator.next();
            networkManager.requestQueue.add(pendingRequest);
        }

    }
}
