/*
 * Receives the result of a push-service operation and ignores both success and failure, so neither
 * outcome changes the main activity.
 */
package com.solrerio.uweather.activities;

import com.tencent.android.tpush.XGIOperateCallback;

final class XgPushCallback implements XGIOperateCallback {
    final WeatherMainActivity activity;

    XgPushCallback(WeatherMainActivity weatherMainActivity) {
        activity = weatherMainActivity;
    }

    @Override
    public void onSuccess(Object obj, int i) {

    }

    @Override
    public void onFail(Object obj, int i, String s) {

    }
}
