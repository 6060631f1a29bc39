/*
 * Wraps a Dialog built from an inflated layout with a title, a message and one button that
 * dismisses the dialog by default. setButtonClickListener replaces that default, so a replacement
 * listener must dismiss the dialog itself if closing is wanted.
 */
package com.solrerio.uweather.icon;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrerio.uweather.R;

public final class MessageDialog
{
    private View.OnClickListener buttonListener;
    /**
     * Package-private so DismissClickListener can dismiss it.
     */
    Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView buttonView;

    public final void setButtonClickListener(View.OnClickListener listener)
    {
        buttonListener = listener;
        buttonView.setOnClickListener(buttonListener);
    }

	public MessageDialog(Context context, String title, String message, String btnText)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.location_permission_dialog_view, null);
		dialog = new Dialog(context, R.style.Theme_Testdialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		titleView = (TextView)view.findViewById(R.id.aqi_title);
		messageView = (TextView)view.findViewById(R.id.message);
		titleView.setText(title);
		messageView.setText(message);
		buttonView = (TextView)view.findViewById(R.id.permission_button);
		buttonView.setText(btnText);
		buttonView.setOnClickListener(new DismissClickListener(this));
	}

	public final void show()
	{
		// Skipped when the dialog has no window, so the call then does nothing.
		if(dialog.getWindow() != null)
		{
			dialog.show();
		}
	}

	public final void dismiss()
	{
		dialog.dismiss();
	}
}
