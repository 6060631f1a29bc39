/*
 * Posted for the Weixin chat button. It closes both dialogs, sends the callback's bitmap straight
 * through AppUtils.shareImageToWeixin instead of the Umeng service, then calls onEnd. Because this
 * path never reaches ShareResultListener, no result dialog follows.
 */
package com.solrerio.uweather.icon;

import android.graphics.Bitmap;

final class ShareWeixinTask implements Runnable {
	final ShareHelper owner;

	ShareWeixinTask(ShareHelper shareHelper) {
		this.owner = shareHelper;
	}

	@Override
	public final void run() {
		owner.hideDialog();
		owner.dismissResultDialog();
		Bitmap bitmap = owner.callback.getBitmap();
		owner.callback.getTitle();
		AppUtils.shareImageToWeixin(owner.context, bitmap);
		
		owner.callback.onEnd();
	}
}
