/*
 * Posted for the moments button. It closes both dialogs and posts the callback's bitmap with its
 * title through shareToWeixinCircle, then calls onEnd. The post's result arrives later through
 * ShareResultListener.
 */
package com.solrerio.uweather.icon;

final class ShareWeixinCircleTask implements Runnable {
	final ShareHelper owner;

	ShareWeixinCircleTask(ShareHelper shareHelper) {
		this.owner = shareHelper;
	}

	@Override
	public final void run() {
		owner.hideDialog();
		owner.dismissResultDialog();
		owner.shareToWeixinCircle(owner.callback.getBitmap(), owner.callback.getTitle());
		owner.callback.onEnd();
	}
}
