// Stand-in for the Umeng social SDK: a share to WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.ShareMedia;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends ShareMedia {
    UMImage shareImage;

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
