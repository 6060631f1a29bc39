// Stand-in for the Baidu location SDK: reports the device's last known location (GPS, else network) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(delivery);
        handler.post(delivery);
    }

    public void stop() {
        handler.removeCallbacks(delivery);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(fix == null ? System.currentTimeMillis() : fix.getTime()));
        if (fix == null) {
            location.locType = BDLocation.TypeCriteriaException;
            return location;
        }
        // Every fix gets TypeGpsLocation here, even one from the network provider, whereas the
        // Baidu SDK marks a network-based fix as TypeNetWorkLocation (161).
        location.locType = BDLocation.TypeGpsLocation;
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        location.speed = fix.getSpeed();
        location.altitude = fix.getAltitude();
        location.direction = fix.getBearing();
        location.satelliteNumber = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
        PlaceList.Place place = option.isNeedAddress ? PlaceList.nearest(fix.getLatitude(), fix.getLongitude()) : null;
        if (place != null) {
            location.city = place.city;
            location.district = place.district;
            location.addrStr = place.address();
        }
        return location;
    }
}
