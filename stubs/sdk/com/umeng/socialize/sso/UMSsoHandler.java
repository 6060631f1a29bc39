// Stand-in for the Umeng social SDK: single sign-on with a platform's app, answered through onActivityResult.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
    public final int requestCode;
    public final SHARE_MEDIA platform;

    protected UMSsoHandler(int requestCode, SHARE_MEDIA platform) {
        this.requestCode = requestCode;
        this.platform = platform;
    }

    /** This stand-in starts no sign-on activity, so there is no answer to take in. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
