/*
 * Exercises WeatherMainActivity and its fragments under Robolectric against the local
 * WeatherBackend, with location permissions granted and a device fix set where a test needs a
 * place. setUp hooks a finished-request listener onto ImageCache's Volley queue, so urls collects
 * every requested URL. reloaded checks that list for the five per-place endpoints, and tests clear
 * it before an action to see only that action's requests. open starts the screen and polls loaded
 * until the blocks have answered. tap, pull, shake and pause reproduce a user's touch, pull-down,
 * motion and waiting. controller holds the latest screen's lifecycle so tests can stop and destroy
 * it.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.ixbevo.db.BannerDao;
import com.solrerio.uweather.Looping;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.anim.AnimDrawable;
import com.solrerio.uweather.anim.SkyBackgroundDrawable;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.NowAlarm;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.service.LocationReportService;
import com.solrerio.uweather.view.PageOneView.PageOneType;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.WeatherBackend;

/** The main screen's jobs as a user meets them, with the backend stand-in and a device location. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Context for intents, permissions, preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The listener can add URLs while waitFor's checks stream over the list; a copy-on-write list
     * lets each read iterate a snapshot without a ConcurrentModificationException.
     */
    private final List<String> urls = new CopyOnWriteArrayList<>();
    /**
     * Handle returned by TestBackend.start, used to make the next nowcast request fail.
     */
    private WeatherBackend backend;
    /**
     * Set by open, so a test can pause, stop and destroy the most recent screen after open
     * returns.
     */
    private ActivityController<WeatherMainActivity> controller;

    @Before
    public void setUp() {
        TestState.reset();
        backend = TestBackend.start();
        // Both location permissions are granted, so the screen and the location service can read
        // the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The cast picks the listener's generic type; every request the shared queue finishes adds
        // its URL to urls.
        ImageCache.getInstance(app).getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) request -> urls.add(request.getUrl()));
    }

    /** Opens the main screen as the guide does and waits until every block has answered. */
    private WeatherMainActivity open() {
        controller = Robolectric.buildActivity(WeatherMainActivity.class, new Intent(app, WeatherMainActivity.class));
        // Kept in the controller field before start, so later lifecycle calls reach this same
        // screen.
        final WeatherMainActivity activity = Looping.start(controller);
        // The test fails if loaded is not true within 10 s.
        assertTrue(TestBackend.waitFor(() -> loaded(activity), 10000));
        return activity;
    }

    private WeatherMainActivity openWithSavedPlace() {
        // insert returns true once the place is stored: city "上海市", address "人民大道200号", longitude
        // "121.473", latitude "31.23". The drawer then lists it after the located place.
        assertTrue(BannerDao.getInstance(app).insert(new PoiInfo("", "上海市", "人民大道200号", "121.473", "31.23", "")));
        return open();
    }

    private static boolean loaded(WeatherMainActivity activity) {
        FragmentWeekSummary summary = (FragmentWeekSummary) week(activity);
        // All three must hold, since the blocks answer separately: a refresh result other than -1,
        // a parsed week list, and a visible alarm icon. The cast assumes the week area shows the
        // summary, which is the case right after opening.
        return activity.lastRefreshSuccess != -1 && summary.weatherList != null
                && activity.findViewById(R.id.warnImg).getVisibility() == View.VISIBLE;
    }

    private static Fragment week(FragmentActivity activity) {
        // The week area swaps FragmentWeekSummary and FragmentWeekDetail in one container, so this
        // returns whichever is current.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentParent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // A down and an up at (5, 5) 50 ms apart make a tap; 50 ms of looper time then lets the
        // click handler run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Looping.run(50);
    }

    /** Week type changes closer than 600 ms (real time) are dropped by the screen. */
    private static void pause() throws InterruptedException {
        // 650 ms clears the 600 ms window with 50 ms to spare; the looper run afterwards lets work
        // posted in that span complete.
        Thread.sleep(650);
        Looping.run(650);
    }

    /** Whether the current weather, nowcast, 24-hour, alarm and week requests went out for the place. */
    private boolean reloaded(String lng, String lat) {
        // The week summary path formats with %f, six decimals, so "113.2644" becomes "113.264400";
        // the other four use the strings as given, longitude first, e.g. "113.2644/23.1291".
        String plain = lng + "/" + lat, six = String.format("%f/%f", Double.valueOf(lng), Double.valueOf(lat));
        for (String path : new String[] {"/ob/coor/" + plain, "/nc/coor/" + plain, "/fc/24h/coor/" + plain,
                "/alarm/coor/" + plain, "/summary/plot/coor/" + six}) {
            // Matching with contains ignores host and path prefix; a single missing path makes the
            // answer false.
            if (urls.stream().noneMatch(url -> url.contains(path))) {
                return false;
            }
        }
        return true;
    }

    private static boolean shows(View view, String text) {
        // Depth-first over the view tree, stopping at the first TextView whose text contains the
        // string.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void pull(WeatherMainActivity activity) {
        // Turns the spinner on and calls the layout's private listener directly, the same call a
        // real pull-down makes, with no touch gesture needed.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    private static boolean spinning(WeatherMainActivity activity) {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing();
    }

    /** A fix in Guangzhou, taken by the location service that the app starts at launch. */
    private void locateInGuangzhou() {
        TestBackend.locateDevice(23.1291, 113.2644);
        // created without ServiceController.create(), whose idle() spins while the sky animation runs
        Robolectric.buildService(LocationReportService.class).get().onCreate();
        // 50 ms lets the work the service posted for the fix reach the screen.
        Looping.run(50);
    }

    // Job 1: the screen loads by itself for the located place.
    @Test
    public void opensWithEveryBlockLoadedForTheLocatedPlace() {
        // The fix comes first, so the screen opens already located.
        locateInGuangzhou();
        WeatherMainActivity activity = open();
        assertEquals("越秀区", text(activity.rootView, R.id.title));
        assertEquals(GLOBAL_DATA.getInstance(app).getLocatedAddr(), text(activity.rootView, R.id.subTitle));
        // All five requests used the fix's coordinates, Guangzhou's longitude 113.2644 and
        // latitude 23.1291.
        assertTrue(reloaded("113.2644", "23.1291"));
        // Another 3 s lets the update-time text fill in after loading.
        Looping.run(3000);
        assertFalse(text(activity.rootView, R.id.updTimeText).isEmpty());

        View today = activity.findViewById(R.id.fragmentTodayDetail);
        // The shown temperature is the absolute value of the truncated reading, so "-3.7" shows as
        // "3" and the sign goes to a separate symbol view.
        assertEquals(String.valueOf(Math.abs((int) Float.parseFloat(Mlog.currentWeather.getTemp()))), text(today, R.id.today_temp));
        assertEquals(Mlog.currentWeather.getWcn(), text(today, R.id.today_wind_level));
        assertEquals(Mlog.currentWeather.getAqi(), text(today, R.id.today_aqi));
        assertFalse(text(today, R.id.today_aqi_tip).trim().isEmpty());
        assertTrue(text(today, R.id.today_wind_info).contains(Mlog.currentWeather.getWind()));
        assertFalse(text(today, R.id.more_txt).isEmpty());
        assertTrue(text(today, R.id.time_sunrise).startsWith("日出") && text(today, R.id.time_sunset).endsWith("日落"));

        // each 24-hour request reached its own parser: the nowcast text and the hourly chart data
        Fragment24Detail hours = (Fragment24Detail) activity.getSupportFragmentManager().findFragmentById(R.id.fragment24Detail);
        assertNotNull(hours.weatherText);
        List<?> hourly = ReflectionHelpers.getField(hours.getView().findViewById(R.id.weather_24h_temp), "mData");
        // The hourly chart holds 24 points, one per hour.
        assertEquals(24, hourly.size());
        // Only the panel for the current page type is visible: the temperature chart, the AQI
        // chart, or else the rain panel.
        int shown = hours.pageType == PageOneType.temp ? R.id.weather_24h_temp
                : hours.pageType == PageOneType.aqi ? R.id.weather_24h_aqi : R.id.rain_info_panel;
        assertEquals(View.VISIBLE, hours.getView().findViewById(shown).getVisibility());

        View week = week(activity).getView();
        // The summary's first two columns are yesterday and today.
        assertEquals("昨天", text(week, R.id.tv_day1));
        assertEquals("今天", text(week, R.id.tv_day2));
        // The backend answers this place with one alarm.
        assertEquals(1, activity.alarms.size());
        ImageView sky = (ImageView) activity.findViewById(R.id.weatherAnimView);
        assertTrue(sky.getDrawable() instanceof AnimDrawable && sky.getBackground() instanceof SkyBackgroundDrawable);
    }

    // Issue 22, find 9: weather kept from an earlier load shows as the screen opens, before its own loads answer.
    @Test
    public void opensShowingTheWeatherKeptFromAnEarlierLoad() throws JSONException {
        // Only temperature, wind class and AQI are seeded.
        Mlog.currentWeather = new CurrentWeather();
        Mlog.currentWeather.fromJson(new JSONObject().put("tmp", "-3.7").put("wcn", "小雪").put("aqi", "42"));
        controller = Robolectric.buildActivity(WeatherMainActivity.class, new Intent(app, WeatherMainActivity.class));
        // Only create runs, so the assertions see what the screen shows from the kept weather
        // before any load answers.
        WeatherMainActivity activity = controller.create().get();
        View today = activity.findViewById(R.id.fragmentTodayDetail);
        // "-3.7" truncates to -3 and shows as "3", with the symbol view visible for the sign.
        assertEquals("3", text(today, R.id.today_temp));
        assertEquals(View.VISIBLE, today.findViewById(R.id.today_temp_symbol).getVisibility());
        assertEquals("小雪", text(today, R.id.today_wind_level));
        // Before any data, the 24-hour block's tip shows the nowcast heading.
        assertEquals("2小时\"分钟级\"降水预报", text(activity.findViewById(R.id.fragment24Detail), R.id.title_tip));
    }

    // Issue 12, LocationRefreshReceiver: the first fix, when it comes after the screen opened, reloads it for the place.
    @Test
    public void firstFixAfterOpeningReloadsTheScreenForTheLocatedPlace() {
        WeatherMainActivity activity = open();
        // Cleared after opening, so reloaded sees only the requests caused by the fix.
        urls.clear();
        locateInGuangzhou();
        // The title changes within the 50 ms the helper runs the looper; the requests can take
        // longer, so they are polled.
        assertEquals("越秀区", text(activity.rootView, R.id.title));
        assertTrue(TestBackend.waitFor(() -> reloaded("113.2644", "23.1291"), 10000));
    }

    // Job 2: pull to refresh reloads every part and the spinner stops.
    @Test
    public void pullToRefreshReloadsEverythingAndStopsTheSpinner() {
        WeatherMainActivity activity = open();
        urls.clear();
        // Cleared so that a value afterwards proves the pull fetched the current weather again.
        Mlog.currentWeather = null;
        pull(activity);
        assertTrue(TestBackend.waitFor(() -> !spinning(activity), 10000));
        assertNotNull(Mlog.currentWeather);
        // With no fix, the screen loads for the default place at longitude 116.404 and latitude
        // 39.915.
        assertTrue(TestBackend.waitFor(() -> reloaded("116.404", "39.915"), 5000));
    }

    // Rule: the round ends after three finished loads, also when the nowcast fails.
    @Test
    public void spinnerStopsWhenOnePartFails() {
        WeatherMainActivity activity = open();
        // Only the next request under the nowcast path fails, with status 500; the others in the
        // round still answer.
        backend.failNext("/api/weather/v2/nc/", 500);
        pull(activity);
        assertTrue(TestBackend.waitFor(() -> !spinning(activity), 10000));
    }

    // Job 3: the drawer lists the located and the saved places; picking one reloads every block.
    @Test
    public void pickingAPlaceInTheDrawerReloadsEveryBlockForIt() throws InterruptedException {
        WeatherMainActivity activity = openWithSavedPlace();
        activity.findViewById(R.id.drawerLeftImg).performClick();
        assertTrue(activity.slidingMenu.g());
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // Two rows: the located place and the saved one.
        assertEquals(2, list.getAdapter().getCount());
        // Rows appear after layout and their tv text fills later, so each poll also runs 20 ms of
        // looper time.
        assertTrue(TestBackend.waitFor(() -> {
            Looping.run(20);
            return list.getChildCount() == 2 && !text(list.getChildAt(1), R.id.tv).isEmpty();
        }, 5000));
        assertEquals("当前位置", text(list.getChildAt(0), R.id.city_address));
        assertEquals("人民大道200号", text(list.getChildAt(1), R.id.city_address));

        // Each week-type change is kept more than 600 ms from the last, or the screen would drop
        // the switch to the detail and the switch back.
        pause();
        week(activity).getView().findViewById(R.id.tv_day_title).performClick();
        Looping.run(100);
        assertTrue(week(activity) instanceof FragmentWeekDetail);
        pause();
        urls.clear();
        // Row 1 is the saved place.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(activity.slidingMenu.g());
        // The drawer's selected position follows the picked row.
        assertEquals(1, activity.drawerView.selPosition);
        assertEquals("121.473", Mlog.poiInfo.getLng());
        assertEquals("上海市", text(activity.rootView, R.id.title));
        assertEquals("人民大道200号", text(activity.rootView, R.id.subTitle));
        // The place's coordinates, longitude 121.473 and latitude 31.23, appear in all five reload
        // requests.
        assertTrue(TestBackend.waitFor(() -> reloaded("121.473", "31.23"), 10000));
        // Picking a place returns the week area to the summary.
        assertTrue(week(activity) instanceof FragmentWeekSummary);
    }

    // Job 4: a tapped day opens the week detail at that day; tabs and dials follow; "explane" goes back.
    @Test
    public void weekDetailOpensAtTheTappedDayAndGoesBack() throws InterruptedException {
        WeatherMainActivity activity = open();
        pause();
        // tv_day4 is the fourth column, so the detail opens with tab index 3 selected.
        tap(week(activity).getView().findViewById(R.id.tv_day4));
        final FragmentWeekDetail detail = (FragmentWeekDetail) week(activity);
        assertTrue(TestBackend.waitFor(() -> detail.weekStatus != null, 5000));
        Looping.run(100);
        // Opaque white marks the selected tab; half-transparent white (alpha 0x80) marks the
        // others.
        assertEquals(0xFFFFFFFF, detail.dayTabs[3].getCurrentTextColor());
        assertEquals(0x80FFFFFF, detail.dayTabs[1].getCurrentTextColor());
        View root = detail.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.today_temp).getVisibility());
        // The humidity button shows its dial in place of the temperature.
        root.findViewById(R.id.hour_hum).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.dial_humidity).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.today_temp).getVisibility());
        // Tab index 5 selects another day and moves the highlight from tab 3.
        detail.dayTabs[5].performClick();
        Looping.run(50);
        assertEquals(0xFFFFFFFF, detail.dayTabs[5].getCurrentTextColor());
        assertEquals(0x80FFFFFF, detail.dayTabs[3].getCurrentTextColor());

        pause();
        // "explane" swaps the detail back to the summary once the pause has cleared the 600 ms
        // window.
        root.findViewById(R.id.explane).performClick();
        Looping.run(100);
        assertTrue(week(activity) instanceof FragmentWeekSummary);
    }

    // Rule: the tapped day is applied once; a later reload of the detail shows today.
    @Test
    public void weekDetailUsesTheTappedDayOnce() throws InterruptedException {
        WeatherMainActivity activity = open();
        pause();
        tap(week(activity).getView().findViewById(R.id.tv_day5));
        final FragmentWeekDetail detail = (FragmentWeekDetail) week(activity);
        assertTrue(TestBackend.waitFor(() -> detail.weekStatus != null, 5000));
        // Once applied, the pending day goes back to -1; the fifth column maps to tab index 4.
        assertEquals(-1, detail.pendingDayIndex);
        assertEquals(0xFFFFFFFF, detail.dayTabs[4].getCurrentTextColor());
        // Cleared so the poll can see the detail load again after the pull.
        detail.weekStatus = null;
        pull(activity);
        assertTrue(TestBackend.waitFor(() -> detail.weekStatus != null && !spinning(activity), 10000));
        // After the reload the highlight is on tab index 1, today, not on the day tapped earlier.
        assertEquals(0xFFFFFFFF, detail.dayTabs[1].getCurrentTextColor());
    }

    // Job 5: a tap on the today block shows the other panel, and the first one comes back after 4 s.
    // Issue 10: the report screen opens from the today block's "more" button.
    @Test
    public void tappingTheTodayBlockSwitchesPanelsAndBackAndMoreOpensTheReport() {
        WeatherMainActivity activity = open();
        View today = activity.findViewById(R.id.fragmentTodayDetail);
        tap(today);
        // 700 ms covers the switch; the other panel is then showing.
        Looping.run(700);
        assertEquals(View.GONE, today.findViewById(R.id.today_main_panel).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.today_info_panel).getVisibility());
        // After another 4000 ms the main panel is back.
        Looping.run(4000);
        assertEquals(View.VISIBLE, today.findViewById(R.id.today_main_panel).getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.today_info_panel).getVisibility());
        // its "more" button opens the report screen
        today.findViewById(R.id.today_more).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 6: the alarm icon opens the warning screen with the alarms.
    @Test
    public void alarmIconOpensTheWarningScreen() {
        WeatherMainActivity activity = open();
        activity.findViewById(R.id.warnImg).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), intent.getComponent().getClassName());
        // The alarms travel as a Parcelable array under this key: one entry whose getW5 holds the
        // alarm name "大风".
        android.os.Parcelable[] alarms = intent.getParcelableArrayExtra("PARAMS_WARNING_ENTITY");
        assertEquals(1, alarms.length);
        assertEquals("大风", ((NowAlarm.WEntity) alarms[0]).getW5());
        WarningActivity warning = Looping.start(Robolectric.buildActivity(WarningActivity.class, intent));
        // The warning screen is searched through its whole decor view for the alarm name.
        assertTrue(shows(warning.getWindow().getDecorView(), "大风"));
    }

    // Job 7: share opens the panel with a picture of the screen; Back closes drawer, then panel, then asks.
    // Issue 11: the share uses the setting that hides the address.
    @Test
    public void shareThenBackClosesDrawerThenPanelThenAsks() {
        WeatherMainActivity activity = open();
        activity.findViewById(R.id.drawerRightImg).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The picture stacks the header and the today detail: the header's width, and the two
        // views' heights added together.
        Bitmap picture = activity.createShareBitmap();
        View header = activity.findViewById(R.id.drawerRight);
        assertEquals(header.getWidth(), picture.getWidth());
        assertEquals(header.getHeight() + activity.findViewById(R.id.today_detail_layout).getHeight(), picture.getHeight());
        // the detailed address is in the picture unless the setting "hide address when sharing" is on; the alarm never is
        TextView address = activity.findViewById(R.id.subTitle);
        View alarm = activity.findViewById(R.id.warnImg);
        assertTrue(address.length() > 0);
        // Saving hides the alarm icon while the picture is made and shows it again after 500 ms;
        // with the setting off, the address stays visible.
        panel.findViewById(R.id.share_save).performClick();
        assertEquals(View.VISIBLE, address.getVisibility());
        assertEquals(View.GONE, alarm.getVisibility());
        Looping.run(500);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        // commit writes at once, so the next share reads the setting as on.
        app.getSharedPreferences("userInfo", 0).edit().putBoolean("SP_HIDE_SECOND_ADDRESS", true).commit();
        activity.findViewById(R.id.drawerRightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_save).performClick();
        assertEquals(View.GONE, address.getVisibility());
        Looping.run(500);
        assertEquals(View.VISIBLE, address.getVisibility());

        activity.findViewById(R.id.drawerRightImg).performClick();
        panel = ShadowDialog.getLatestDialog();
        activity.slidingMenu.d();
        // The first Back closes the drawer and leaves the panel open; the second closes the panel.
        activity.onBackPressed();
        assertFalse(activity.slidingMenu.g());
        assertTrue(panel.isShowing());
        activity.onBackPressed();
        assertFalse(panel.isShowing());
        // Robolectric's toasts have no view; a device gives the text toast one, attached while shown
        Toast ask = Toast.makeText(activity, R.string.app_exit_app_toast, Toast.LENGTH_SHORT);
        ask.setView(new TextView(activity));
        // Replaces the screen's own exit toast, so the test knows which toast the third Back
        // shows.
        ReflectionHelpers.setField(activity, "exitToast", ask);
        // The third Back shows the toast without finishing.
        activity.onBackPressed();
        assertSame(ask, ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        // Once the toast's view has a parent, the toast counts as showing, and the next Back
        // finishes the screen.
        new FrameLayout(activity).addView(ask.getView());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // Job 8: each first-run mark shows once and goes away on a tap.
    @Test
    public void firstRunMarksShowOnceAndGoAwayOnTap() {
        WeatherMainActivity activity = open();
        // marks come with a load round that ends after the first layout (the local backend may be faster)
        pull(activity);
        assertTrue(TestBackend.waitFor(() -> !spinning(activity), 10000));
        View guide = activity.guideController.guideView;
        // The marks come one at a time: the drawer mark first, then the share mark after a tap,
        // and after another tap the guide hides.
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.cavern_drawer).getVisibility());
        guide.performClick();
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.cavern_drawer).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.cavern_share).getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Opening the drawer the first time shows the address mark, which one tap dismisses.
        activity.findViewById(R.id.drawerLeftImg).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pop_address).getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Destroyed before reopening, so only one screen is live.
        controller.pause().stop().destroy();

        WeatherMainActivity again = open();
        pull(again);
        assertTrue(TestBackend.waitFor(() -> !spinning(again), 10000));
        View guide2 = again.guideController.guideView;
        // On the second screen no mark shows, either after loading or on opening the drawer, so
        // the shown state outlives the screen.
        assertEquals(View.GONE, guide2.getVisibility());
        again.findViewById(R.id.drawerLeftImg).performClick();
        assertEquals(View.GONE, guide2.getVisibility());
    }

    // Job 9: shaking opens the report screen, only while the located place is selected.
    @Test
    public void shakingOpensTheReportAtTheLocatedPlaceOnly() throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Robolectric's SensorManager has no accelerometer until one is added; it is added before
        // opening so the screen can register for it.
        shadowOf(sensors).addSensor(accelerometer);
        WeatherMainActivity activity = openWithSavedPlace();
        Looping.run(3000);
        shake(sensors, accelerometer);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((report.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // Selecting row 1, the saved place, stops a shake from opening anything.
        list.performItemClick(null, 1, 1);
        Looping.run(3000);
        shake(sensors, accelerometer);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // A resting reading with gravity on z, then a sharp reading on all three axes; the change
        // between two samples a second apart counts as the shake.
        for (float[] values : new float[][] {{0, 0, 9.8f}, {25, -20, 30}}) {
            Thread.sleep(1100);  // the detector takes a sample a second (real time)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
        }
        Looping.run(50);
    }

    // Rule: the screen and its parts leave the event bus when it closes.
    @Test
    public void closingTheScreenLeavesNoBusSubscribers() {
        open();
        controller.pause().stop().destroy();
        // Reads the bus's private handlersByType map; every set must be empty after destroy, and
        // set.toString names any handler that is left.
        Map<?, ? extends Set<?>> handlers = ReflectionHelpers.getField(Mlog.getBus(), "handlersByType");
        for (Set<?> set : handlers.values()) {
            assertTrue(set.toString(), set.isEmpty());
        }
    }

    // Job 10: a content page shows the text and picture of its arguments.
    @Test
    public void contentFragmentShowsItsTextAndPicture() {
        // A plain FragmentActivity hosts the page, apart from the app's own screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContentFragment page = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("extra_data", "今天适合出门");
        // The int under DATA_EXTRA_POS is a drawable id; it ends up as the top compound drawable,
        // index 1 of left, top, right and bottom.
        args.putInt("DATA_EXTRA_POS", R.drawable.banner1);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the commit now, so the page has a view to check.
        host.getSupportFragmentManager().executePendingTransactions();
        // The page's root view is itself the TextView.
        TextView view = (TextView) page.getView();
        assertEquals("今天适合出门", view.getText().toString());
        assertNotNull(view.getCompoundDrawables()[1]);
    }
}
