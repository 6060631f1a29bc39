/*
 * Handles the comment dialog's add-without-comment button. It closes the dialog, saves the
 * selected point through AddressHelper.addAddress with a null comment, and passes the true or
 * false result to the callback.
 */
package com.solrerio.uweather.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solrerio.uweather.data.PoiInfo;

final class AddPoiClickListener implements View.OnClickListener {
    final Dialog dialog;
    final AddressHelper.CommentCallback callback;
    final Context context;
    final PoiInfo info;

    AddPoiClickListener(Dialog dialog, AddressHelper.CommentCallback comment, Context context, PoiInfo selectedPoi) {
        this.dialog = dialog;
        callback = comment;
        this.context = context;
        info = selectedPoi;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        callback.onCommentResult(AddressHelper.addAddress(context, info,null));
    }
}
