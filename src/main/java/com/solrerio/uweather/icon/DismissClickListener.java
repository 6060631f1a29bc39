package com.solrerio.uweather.icon;

import android.view.View;

/**
 * Default button action for LocationHelper: it closes the dialog.
 */
final class DismissClickListener implements View.OnClickListener
{

	DismissClickListener(LocationHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.dialog.dismiss();
	}

	final LocationHelper helper;
}
