package com.solrerio.uweather.icon;

import android.view.View;

/**
 * Default button action for MessageDialog: it closes the dialog.
 */
final class DismissClickListener implements View.OnClickListener
{

	DismissClickListener(MessageDialog helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.dialog.dismiss();
	}

	final MessageDialog helper;
}
