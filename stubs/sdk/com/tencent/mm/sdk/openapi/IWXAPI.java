// Stand-in for the WeChat SDK: the app's line to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** True when the request was handed to WeChat. */
    boolean sendReq(SendMessageToWX.Req req);
}
