// Stand-in for the Umeng social SDK: a share succeeds (200) when there is media, its platform was added and the platform's app is installed, else fails (40000); answered on the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareMedia;

public class UMSocialService {
    private static final int STATUS_SUCCESS = 200;
    private static final int STATUS_FAILED = 40000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity = new SocializeEntity();
    private ShareMedia shareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(ShareMedia shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** The web site is shown only on a platform's own share page, which this stand-in does not open. */
    public void setAppWebSite(SHARE_MEDIA platform, String url) {
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final int status = shareMedia != null && getConfig().hasPlatform(platform) && isInstalled(context, platform.packageName)
                ? STATUS_SUCCESS : STATUS_FAILED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, status, entity);
            }
        });
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
