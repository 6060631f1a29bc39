/*
 * Receives Umeng post results for ShareHelper. Unless the helper is paused or released, it
 * schedules a ShareResultToast 200 ms later on the helper's main-thread handler. Clearing the
 * handler queue first keeps only the latest result, so a burst of completions shows one dialog.
 */
package com.solrerio.uweather.icon;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultListener implements SocializeListeners.SnsPostListener {
	final ShareHelper owner;

	ShareResultListener(ShareHelper shareHelper) {
		this.owner = shareHelper;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
		if (!owner.stopped && owner.handler != null) {
			// 防止显示toast太多
			owner.handler.removeCallbacksAndMessages(null);
			owner.handler.postDelayed(new ShareResultToast(this, code), 200);
		}
	}

}
