/*
 * Broadcast receiver for the main screen: on a location refresh broadcast marked as the first
 * location fix, it reloads the drawer data, location text and location.
 */
package com.solrerio.uweather.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationRefreshReceiver extends BroadcastReceiver {
    final WeatherMainActivity activity;

    LocationRefreshReceiver(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action and the extra must both match; the extra defaults to false, so broadcasts
        // that lack it are ignored.
        if (intent != null && intent.getAction().equals("LOCATION_REFRESH_ACTION")
                && intent.getBooleanExtra("com.solrerio.uweather.PARAM_FIRST_GET_LOCATION", false)) {
            this.activity.drawerView.updateData();
            this.activity.updateLocationText();
            this.activity.refreshLocation();
        }
    }
}
