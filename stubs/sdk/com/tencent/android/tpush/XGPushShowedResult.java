// Stand-in for the Tencent push SDK: a notification that was shown.
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Unlike the Tencent SDK's result, this one has no message id.
 */
public class XGPushShowedResult {
    final String title;
    final String content;
    final String customContent;

    XGPushShowedResult(Intent intent) {
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
