/*
 * Posted for the Sina button. It closes both dialogs and posts the callback's bitmap with its
 * title through shareToSina, then calls onEnd. The post's result arrives later through
 * ShareResultListener.
 */
package com.solrerio.uweather.icon;

final class ShareSinaTask implements Runnable {
	final ShareHelper owner;

	ShareSinaTask(ShareHelper shareHelper) {
		this.owner = shareHelper;
	}

	@Override
	public final void run() {
		owner.hideDialog();
		owner.dismissResultDialog();
		owner.shareToSina(owner.callback.getBitmap(), owner.callback.getTitle());
		owner.callback.onEnd();
	}
}
