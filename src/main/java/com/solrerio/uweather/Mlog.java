/*
 * Application subclass that, when the process starts, initializes the map SDK and starts the
 * service for the location-open action. It then configures the bug-reporting library in bug-report
 * mode with the app's feedback label and prompt, and sends any cached reports. Static fields hold
 * the weather, home text, place and city state shared across the app, along with one event bus.
 */
package com.solrerio.uweather;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.instabug.library.Instabug;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.HomeText;
import com.solrerio.uweather.data.PoiInfo;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class Mlog extends Application {
    public static CurrentWeather currentWeather;
    public static ArrayList<HomeText> homeTexts;
    public static long lastRefreshTime  = 0;
    public static PoiInfo poiInfo;
    public static String cityName;

    /**
     * An Otto Bus built with the default constructor requires that posting and registering happen
     * on the main thread.
     */
    private static final Bus bus = new Bus();
    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());
        String action = "com.solrerio.uweather.ACTION_LOC_OPEN";
        Intent intent = new Intent(action);
        // The package restriction makes the service intent explicit.
        intent.setPackage(getPackageName());
        startService(intent);
        
		Instabug.initialize(this, "YOUR_INSTABUG_TOKEN")
					.setInvocationMode(Instabug.InvocationMode.IBGInvocationModeBugReporter)
					.setBugReportLabel(getString(R.string.feedback_choice_bug))
					.setPrompt(getString(R.string.feedback_message))
					.start();
					
	    Instabug.debugLogging = false;
	    Instabug.getInstance().sendCachedReports();
        
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();

		// onTerminate runs only in emulated processes, not on real devices. Exceptions raised
		// while clearing the shared state are logged instead of thrown.
		try {
			Mlog.homeTexts.clear();
			Mlog.currentWeather = null;
			Mlog.cityName = null;
			Mlog.poiInfo = null;
		} catch (Exception e) {
			Log.e("Mlog",e.toString());
		}
    }

	public static Bus getBus() {
        return bus;
    }
}
