/*
 * Sets up one shared location client for single GPS fixes with street addresses, in bd09ll
 * coordinates, and reports results to a listener. getInstance builds the instance once while
 * holding the class lock. Later calls return that same instance and ignore their own context and
 * listener. Callers then request fixes through start and stop.
 */
package com.ixbevo.listener;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper{

    private LocationClient locationClient;
    private LocationClientOption locationOption;

	public BDLocationListener listener;

    private static LocationHelper instance = null;

    private LocationHelper(Context context, BDLocationListener listener){
        setup(context, listener);
    }


    public static LocationHelper getInstance(Context context, BDLocationListener listener){
        synchronized (LocationHelper.class){
            if(instance == null){
                instance = new LocationHelper(context, listener);
            }
        }
        return instance;
    }

    private void setup(Context context, BDLocationListener listener){
        // Uses the application context instead of the caller's context, so the client's lifetime
        // is not tied to the activity or service that passed it in.
        locationClient = new LocationClient(context.getApplicationContext());
		this.listener = listener;
        locationClient.registerLocationListener(this.listener);

        locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix for each start, not periodic updates.
        locationOption.setScanSpan(0);
		locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
    }

    public final void start(){
        locationClient.start();
    }

    public final void stop(){
        locationClient.stop();
    }
}
