/*
 * Runnable posted for the more-apps button. It closes the share and result dialogs and opens the
 * app picker for the callback's bitmap. It then calls onEnd to pair the onStart made before
 * posting.
 */
package com.solrerio.uweather.icon;

final class ShareAppChooserTask implements Runnable {
	final ShareHelper owner;

	ShareAppChooserTask(ShareHelper shareHelper) {
		this.owner = shareHelper;
	}

	@Override
	public final void run() {
		owner.hideDialog();
		owner.dismissResultDialog();
		owner.showAppChooser(owner.callback.getBitmap());
		
		owner.callback.onEnd();
	}
}
