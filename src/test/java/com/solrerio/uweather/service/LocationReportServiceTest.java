/*
 * Drives LocationReportService against a local test backend. The tests take the intents the app
 * itself starts (from start-up, from the push receiver and from the repeating alarm) and pass each
 * one through the handle helper. They then check what landed in GLOBAL_DATA, in shared
 * preferences, in broadcasts and in the requests the backend recorded. Work the service leaves on
 * the main looper, such as the location fix, runs only when a test idles that looper. Results that
 * reach the backend or preferences later are polled with TestBackend.waitFor rather than read at
 * once.
 */
package com.solrerio.uweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.WeatherBackend;

/** Robolectric runs no started service by itself: each intent the app starts is handed to the service here. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportServiceTest {
    private Application app;
    private WeatherBackend backend;

    @Before
    public void setUp() {
        // Cleared before anything else, so state left by an earlier test is gone before the
        // backend starts and the app is fetched.
        TestState.reset();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The position the device reports for every fix below, until the first test clears the
        // last known GPS location.
        TestBackend.locateDevice(31.2317, 121.4752);
    }

    /**
     * The intent handled as the system does (created, the intent on the worker, destroyed once it
     * returns), with the main looper's work, such as a location fix, left until after.
     */
    private void handle(Intent intent) {
        // Fails early if the intent does not resolve to this service, so a wrong target or action
        // is caught before any lifecycle call.
        assertEquals(LocationReportService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // buildService only constructs the service with the intent attached; the lifecycle calls
        // below are made by hand.
        LocationReportService service = Robolectric.buildService(LocationReportService.class, intent).get();
        service.onCreate();
        // Called on the test thread itself, so anything the service posts to the main looper waits
        // until the test idles it.
        service.onHandleIntent(intent);
        service.onDestroy();
    }

    @Test
    public void locOpenStoresTheFixAndAnnouncesTheFirstOne() {
        // Collects every LOCATION_REFRESH_ACTION broadcast so the test can count them and read
        // their first-fix flag.
        List<Intent> announced = new ArrayList<>();
        // registered as the main screen registers its LocationRefreshReceiver
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("LOCATION_REFRESH_ACTION"));
        // the start that Mlog.onCreate made; the fix arrives after the service is gone
        Intent open = shadowOf(app).getNextStartedService();
        assertEquals("com.solrerio.uweather.ACTION_LOC_OPEN", open.getAction());
        handle(open);
        // Runs the posted location work; without it, the asserts below would see no stored fix and
        // no broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        // The fix is expected in GLOBAL_DATA to within 1e-6 degrees, with the district stored as
        // the located city and the city name in Mlog.
        GLOBAL_DATA data = GLOBAL_DATA.getInstance(app);
        assertEquals(31.2317, data.getLat(), 1e-6);
        assertEquals(121.4752, data.getLng(), 1e-6);
        assertEquals("黄浦区", data.getLocatedCity());
        assertEquals("上海市", Mlog.cityName);
        // One broadcast so far, carrying the first-location flag; the default of false makes a
        // missing extra fail.
        assertEquals(1, announced.size());
        assertTrue(announced.get(0).getBooleanExtra("com.solrerio.uweather.PARAM_FIRST_GET_LOCATION", false));

        // as StartActivity starts it: a later fix is no longer the first
        handle(new Intent(app, LocationReportService.class).setAction("com.solrerio.uweather.ACTION_LOC_OPEN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, announced.size());
        // Here the default is true, so only an extra explicitly set to false passes.
        assertFalse(announced.get(1).getBooleanExtra("com.solrerio.uweather.PARAM_FIRST_GET_LOCATION", true));

        // a try without a fix keeps the last position
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS location the next try finds nothing, yet a third broadcast is
        // still expected and the stored position must not move.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        handle(new Intent(app, LocationReportService.class).setAction("com.solrerio.uweather.ACTION_LOC_OPEN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, announced.size());
        assertEquals(31.2317, data.getLat(), 1e-6);
        assertEquals(121.4752, data.getLng(), 1e-6);
    }

    @Test
    public void pushTokenIsRegisteredChangedAndThePositionReported() {
        // Drops the starts made during app start-up, so the next started service is the one that
        // push registration causes.
        shadowOf(app).clearStartedServices();
        // The callback is empty: the test only needs the service start that follows, which appears
        // once the main looper is idled.
        XGPushManager.registerPush(app, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errorCode, String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // MessageReceiver got the registration and started the service with the token
        Intent register = shadowOf(app).getNextStartedService();
        // The token now held by the push config is expected in the REGISTER extra of the started
        // intent.
        String token = XGPushConfig.getToken(app);
        assertEquals(token, register.getStringExtra("LocationReportService.REGISTER"));
        handle(register);
        // The service is expected to keep the registered token under
        // LocationReportService.REGISTER in the PushSettingsActivity preferences file; the check
        // polls for at most 5000 ms.
        SharedPreferences prefs = app.getSharedPreferences("PushSettingsActivity", 0);
        assertTrue(TestBackend.waitFor(() -> token.equals(prefs.getString("LocationReportService.REGISTER", "")), 5000));
        // The first token request the backend recorded must carry the token and the platform name.
        Map<String, String> registered = backend.received("token").get(0);
        assertEquals(token, registered.get("token"));
        assertEquals("xinge", registered.get("platform"));

        // A copy of the register intent with a new token, so the first token must already be
        // stored: the second request is expected to send it as old, with the new one as token.
        handle(new Intent(register).putExtra("LocationReportService.REGISTER", "changed"));
        assertTrue(TestBackend.waitFor(() -> "changed".equals(prefs.getString("LocationReportService.REGISTER", "")), 5000));
        assertEquals(token, backend.received("token").get(1).get("old"));
        assertEquals("changed", backend.received("token").get(1).get("token"));

        // the report alarm: every 45 minutes, it starts the service with the token
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The service is expected to have scheduled a repeating alarm of 45 × 60 × 1000 =
        // 2,700,000 ms; firing it by hand starts the service with the LOCATION_REPORT action.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(45 * 60 * 1000, alarm.interval);
        alarms.fireAlarm(alarm);
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals("com.solrerio.uweather.LOCATION_REPORT", report.getAction());
        handle(report);
        // The report is expected to carry the latest stored token, changed, and the position from
        // GLOBAL_DATA, matched to within 1e-9 after the sent strings are parsed.
        assertTrue(TestBackend.waitFor(() -> !backend.received("position").isEmpty(), 5000));
        Map<String, String> position = backend.received("position").get(0);
        assertEquals("changed", position.get("token"));
        assertEquals(GLOBAL_DATA.getInstance(app).getLng(), Double.parseDouble(position.get("lng")), 1e-9);
        assertEquals(GLOBAL_DATA.getInstance(app).getLat(), Double.parseDouble(position.get("lat")), 1e-9);
    }
}
