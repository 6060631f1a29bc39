// Stand-in for the WeChat SDK: a message with one media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public String mediaTagName;
    public byte[] thumbData;
    public String description;
}
