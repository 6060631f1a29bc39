/*
 * Handles push-service callbacks. Each notification that is shown is saved through the push-data
 * DAO as a record with its title, content, custom content and local time. A successful
 * registration with a non-empty token starts the location-report service and passes it the token.
 * The tag, click and text-message callbacks build status text and look up the "key" field in the
 * custom JSON; onTextMessage also logs its text. Most callbacks return at once when their context
 * or result is null.
 */
package com.ixbevo.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixbevo.db.PushDataDao;
import com.solrerio.uweather.data.PushData;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        if (context == null || result == null) {
            return;
        }
        PushDataDao dao = PushDataDao.getInstance(context);
        PushData data = new PushData();
        data.setTitle(result.getTitle());
        data.setDesc(result.getContent());
        data.setCustomcomment(result.getCustomContent());
        // The stored time is the device clock in milliseconds at the moment the notification was
        // shown, not a time taken from the push payload.
        data.setTime(System.currentTimeMillis());
        dao.insert(data);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 counts as success. Any other code goes into the failure text, with the tag
        // name in quotes.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types 0 and 2 each get their own text. Any other action type leaves the text
        // empty.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击啦。。。。。
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除啦。。。。
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                // The custom content must be a JSON object. If it is malformed, a JSONException is
                // thrown, then caught and printed, so the callback still returns normally.
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both for a missing "key" and for a JSON null, so getString runs
                // only when the key holds a real value.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            String token = message.getToken();
            // TextUtils.isEmpty treats null and "" alike, so the service starts only when there is
            // a usable token.
            if (!TextUtils.isEmpty(token)) {
                Log.d("MessageReceiver", "start service");
                String action = "com.solrerio.uweather.LOCATION_REGISTER";
                Intent intent = new Intent(action);
                // Limiting the intent to this app's package makes it explicit, which startService
                // requires on newer Android versions for service intents.
                intent.setPackage(context.getPackageName());
                intent.putExtra("LocationReportService.REGISTER", token);
                context.startService(intent);
            }
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // The log text is built from the message's toString before the same custom JSON "key"
        // lookup used for clicks.
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.d("MessageReceiver", text);
    }
}
