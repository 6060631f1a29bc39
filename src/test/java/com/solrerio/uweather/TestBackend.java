// Test helper for the stand-in of the app's weather backend (stubs/backend): starts it and waits for Volley's answers.
package com.solrerio.uweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.WeatherBackend;

public final class TestBackend {
    private static WeatherBackend backend;

    private TestBackend() {
    }

    /** Gives the device a GPS fix at this place, with the location permission granted. */
    public static void locateDevice(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * The running stand-in, one for the test JVM and emptied for each caller, with the setting
     * uweather.backend pointing at it.
     */
    public static synchronized WeatherBackend start() {
        // One server serves the whole JVM. Later callers only reset it, so recorded requests and
        // queued failures do not reach the next test.
        if (backend == null) {
            backend = WeatherBackend.start();
        } else {
            backend.reset();
        }
        // The property is set on every call, so a test that changed it gets it back.
        System.setProperty("uweather.backend", backend.baseUrl());
        return backend;
    }

    /**
     * Runs the main looper in small steps (Looping.run), sleeping briefly so that Volley's
     * network threads can work, until done or the time limit passes.
     */
    public static boolean waitFor(BooleanSupplier done, long timeoutMs) {
        // The limit is wall-clock time, not app time. Each pass moves the app clock by 50 ms
        // whatever the network threads have done.
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline. A condition that is already true returns
        // true even with a zero limit.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Looping.run(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and gives up as if the limit had
                // passed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
