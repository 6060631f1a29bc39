/*
 * Runs on the helper's handler to report a post result. Status 200 shows the success dialog and
 * any other code shows the failure dialog.
 */
package com.solrerio.uweather.icon;

final class ShareResultToast implements Runnable {
	final ShareResultListener listener;
	final int status;

	ShareResultToast(ShareResultListener shareResultListener, int status) {
		this.listener = shareResultListener;
		this.status = status;
	}

	@Override
	public final void run() {
		if (status == 200) {
			listener.owner.showResultDialog("成功", "分享成功", "好");
		} else {
			listener.owner.showResultDialog("抱歉", "分享失败", "好");
		}
	}
}
