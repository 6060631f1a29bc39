/*
 * Comment-dialog callback for the map screen that closes the activity only when the result is
 * confirmed; a declined result leaves the screen open.
 */
package com.solrerio.uweather.activities;

final class FinishOnConfirmListener implements AddressHelper.CommentCallback {
    final MapActivity activity;

    FinishOnConfirmListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCommentResult(boolean confirmed) {
        if (confirmed) {
            this.activity.finish();
        }
    }
}
