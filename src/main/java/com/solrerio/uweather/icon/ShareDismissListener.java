/*
 * Forwards every dismissal of the share sheet to callback.onClosed. The null check covers the
 * dismissal that ShareHelper.release triggers after it has cleared callback.
 */
package com.solrerio.uweather.icon;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
	final ShareHelper owner;

	ShareDismissListener( ShareHelper shareHelper ) {
		this.owner = shareHelper;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		if (owner.callback != null) {
			owner.callback.onClosed();
		}
	}
}
