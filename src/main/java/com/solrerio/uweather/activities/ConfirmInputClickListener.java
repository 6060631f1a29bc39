/*
 * Handles the dialog's confirm button. Empty input shows a toast and leaves the dialog open.
 * Otherwise the dialog closes, the point is saved with the typed text as its comment, and the
 * result of addAddress goes to the callback.
 */
package com.solrerio.uweather.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrerio.uweather.data.PoiInfo;

final class ConfirmInputClickListener implements View.OnClickListener {
    final EditText text;
    final Context context;
    final Dialog dialog;
    final AddressHelper.CommentCallback callback;
    final PoiInfo info;

    ConfirmInputClickListener(EditText editText, Context context, Dialog dialog, AddressHelper.CommentCallback comment, PoiInfo selectedPoi) {
        text = editText;
        this.context = context;
        this.dialog = dialog;
        callback = comment;
        info = selectedPoi;
    }

    @Override
    public final void onClick(View v) {
        String s = text.getText().toString();
        // Only an empty string is refused; text made only of spaces passes and is stored as the
        // comment.
        if (TextUtils.isEmpty(s)) {
            AddressHelper.showToast(context,"您还未输入哦!");
        } else {
            dialog.dismiss();
            callback.onCommentResult(AddressHelper.addAddress(context, info, s));
        }
    }
}
