/*
 * Runnable that ShareHelper.onClick posts for the save button. It closes both dialogs and saves
 * the callback's bitmap under its text as the file name. It then calls onEnd to pair the onStart
 * made before posting.
 */
package com.solrerio.uweather.icon;

final class SaveImageTask implements Runnable {
	final ShareHelper owner;

	SaveImageTask(ShareHelper shareHelper) {
		this.owner = shareHelper;
	}

	@Override
	public final void run() {
		owner.hideDialog();
		owner.dismissResultDialog();
		owner.saveImage(owner.callback.getBitmap(), owner.callback.getText());
		
		owner.callback.onEnd();
	}
}
