// Stand-in for the Umeng social SDK: single sign-on with the Weibo app.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    static final int REQUEST_CODE = 5650;

    public SinaSsoHandler() {
        super(REQUEST_CODE, SHARE_MEDIA.SINA);
    }
}
