// Stand-in for the Tencent push SDK: registration answers with this install's token through the callback and a FEEDBACK broadcast to the app's receivers, on the main looper.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {
    private XGPushManager() {
    }

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = XGPushConfig.getToken(context);
                if (XGPushConfig.debug) {
                    Log.d("XGPushManager", "registered, token " + token);
                }
                // Never fails here, unlike the SDK, whose server registration can call onFail.
                callback.onSuccess(token, 0);
                Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
                feedback.setPackage(context.getPackageName());
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
                context.sendBroadcast(feedback);
            }
        });
    }
}
