// Stand-in for the WeChat SDK: sending a message to a WeChat chat.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;
        public String transaction;
    }
}
