/*
 * Logs each broadcast it receives. Every extras key is logged at info level. The action and the
 * content, title and msgId extras are then logged at verbose level.
 */
package com.ixbevo.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class XingeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null when the intent has no extras; then there are no keys to log.
        Bundle b = intent.getExtras();
        if (b != null) {
            for(String key: b.keySet()){
                Log.i("XingeReceiver", "key:"+key);
            }
        }
        Log.v("XingeReceiver","onReceive");
        Log.v("XingeReceiver","intent getAction:"+intent.getAction());
        Log.v("XingeReceiver","intent content:"+intent.getStringExtra("content"));
        Log.v("XingeReceiver","intent title:"+intent.getStringExtra("title"));
        // Logs -1 when the intent carries no msgId extra.
        Log.v("XingeReceiver","intent msgId:"+intent.getLongExtra("msgId", -1));
    }
}
