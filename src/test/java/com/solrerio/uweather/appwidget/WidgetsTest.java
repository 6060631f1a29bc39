/*
 * Places the three weather widgets on Robolectric's AppWidgetManager and reads the shown views
 * after the providers load from the test backend; with PartialUpdateShadow, partial updates reach
 * those views. Clicks on widget views and fired alarms reach the providers as broadcasts once the
 * main looper is idled, so the click helper idles after every click. setUp clears the providers'
 * static caches, which all provider objects share. The tests cover the first load and the
 * per-minute clock, refresh, the place picker and removal, and a failed load that a refresh
 * repairs.
 */
package com.solrerio.uweather.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.db.BannerDao;
import com.ixbevo.db.WidgetLocationDao;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.PoiInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.WeatherBackend;

/** The launcher here is Robolectric's AppWidgetManager; clicks and alarms reach the providers as broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PartialUpdateShadow.class)
public class WidgetsTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * This is the shadow of the alarm service, used to find and fire the per-widget clock alarms.
     */
    private ShadowAlarmManager alarms;
    private WeatherBackend backend;

    @Before
    public void setUp() {
        TestState.reset();
        backend = TestBackend.start();
        // These caches are static, so they are emptied here. Otherwise weather or fetch times
        // cached by one test would be reused by the next.
        WidgetSimpleOneProvider.weatherCache.clear();
        WidgetSimpleOneProvider.weatherFetchTimes.clear();
        Widget24Provider.dataCache.clear();
        app = RuntimeEnvironment.getApplication();
        // With PartialUpdateShadow in the config, this shadow also applies
        // partiallyUpdateAppWidget to the shown widget views.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private View view(int widget, int id) {
        // getViewFor returns the view the launcher shows for that widget id. For a layout without
        // the id, findViewById gives null.
        return widgets.getViewFor(widget).findViewById(id);
    }

    private String text(int widget, int id) {
        return ((TextView) view(widget, id)).getText().toString();
    }

    private int drawable(int widget, int id) {
        return shadowOf(((ImageView) view(widget, id)).getDrawable()).getCreatedFromResId();
    }

    private boolean loaded(int widget) {
        // The current temperature is an ImageView, so a widget counts as loaded once that view has
        // a drawable.
        return ((ImageView) view(widget, R.id.tv_currentTemp)).getDrawable() != null;
    }

    private void click(int widget, int id) {
        view(widget, id).performClick();
        // The click sends a broadcast, and idling the main looper delivers it to the provider
        // before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNow(String time) {
        // The shown time may come from the minute before the check: drawn at 10:59:59 and read at
        // 11:00:00, it reads 10:59, so both minutes are accepted.
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        String before = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 60000));
        assertTrue(time, time.equals(now) || time.equals(before));
    }

    @Test
    public void placedWidgetsShowWeatherOfThePlaceAndTheClockTicks() throws Exception {
        int one = widgets.createWidget(WidgetSimpleOneProvider.class, R.layout.appwidget_layout);
        int two = widgets.createWidget(Widget24Provider.class, R.layout.appwidget_layout24);
        int four = widgets.createWidget(Widget44Provider.class, R.layout.appwidget_layout44);
        // Polls for at most 5000 ms until all three temperatures are drawn and both forecast
        // widgets have text in tv_tm5.
        assertTrue(TestBackend.waitFor(() -> loaded(one) && loaded(two) && loaded(four)
                && text(two, R.id.tv_tm5).length() > 0 && text(four, R.id.tv_tm5).length() > 0, 5000));
        for (int widget : new int[] {one, two, four}) {
            // All three widgets show the same city name.
            assertEquals("北京", text(widget, R.id.tv_currentCity));
            assertNow(text(widget, R.id.tv_time));
            // Two-digit month and day with their markers, then a space and at least one more
            // character.
            assertTrue(text(widget, R.id.tv_date).matches("\\d\\d月\\d\\d日 .+"));
            assertTrue(text(widget, R.id.tv_air_quality).startsWith("AQI "));
            String icon = app.getResources().getResourceEntryName(drawable(widget, R.id.iv_weather_icon));
            // Icons are resources named weather plus two digits, with an optional trailing n.
            assertTrue(icon, icon.matches("weather\\d\\dn?"));
        }
        for (int widget : new int[] {two, four}) {
            // The first and last forecast columns both show a weekday.
            for (int day : new int[] {R.id.tv_w1, R.id.tv_w5}) {
                assertTrue(text(widget, day).matches("周[日一二三四五六]"));
            }
            // Low and high, each possibly negative, are joined by a slash and end in a degree
            // sign.
            assertTrue(text(widget, R.id.tv_tm1).matches("-?\\d+/-?\\d+°"));
            // The forecast rows use icon resources whose names end in w.
            assertTrue(app.getResources().getResourceEntryName(drawable(widget, R.id.iv_w3)).matches("weather\\d\\dn?w"));
        }
        // The single-cell layout has no forecast column, so findViewById returns null.
        assertNull(view(one, R.id.tv_w1));
        BitmapDrawable chart = (BitmapDrawable) ((ImageView) view(four, R.id.iv_aqi)).getDrawable();
        // The chart is a bitmap drawn at run time, not a resource, and it must have a width.
        assertTrue(chart.getBitmap().getWidth() > 0);

        // the per-minute alarm starts at a whole minute and, through another provider object than
        // the one that loaded, redraws the clock and the cached forecast
        ShadowAlarmManager.ScheduledAlarm tick = alarms.getScheduledAlarms().stream()
                .filter(a -> ("widgetid://" + two).equals(shadowOf(a.operation).getSavedIntent().getDataString()))
                .findFirst().get();
        assertEquals(60000, tick.interval);
        // Its first trigger lies on a whole minute of epoch time, a multiple of 60000, so the
        // clock changes exactly when the minute does.
        assertEquals(0, tick.triggerAtTime % 60000);
        ((TextView) view(two, R.id.tv_time)).setText("");
        ((TextView) view(two, R.id.tv_tm1)).setText("");
        // Both texts were blanked first, so finding them filled again after the alarm proves it
        // redrew the clock and the cached forecast.
        alarms.fireAlarm(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertNow(text(two, R.id.tv_time));
        assertTrue(text(two, R.id.tv_tm1).matches("-?\\d+/-?\\d+°"));

        // a whole-degree temperature from the service is drawn as it is
        new CurrentWeatherResponseListener((WidgetSimpleOneProvider) widgets.getAppWidgetProviderFor(one), one, app)
                .onResponse(new JSONObject().put("tmp", 23).put("wcode", "01"));
        // The integer 23 is kept as the text 23, not as 23.0.
        assertEquals("23", WidgetSimpleOneProvider.getCachedWeather(one).getTemp());
        assertTrue(loaded(one));
    }

    @Test
    public void refreshPickAPlaceAndRemove() {
        BannerDao banner = BannerDao.getInstance(app);
        // Saved places appear in the picker in insertion order: this one becomes tv_loc1 and the
        // next one tv_loc2.
        banner.insert(new PoiInfo("人民广场", "上海市", "黄浦区人民大道200号", "121.4752", "31.2317", ""));
        banner.insert(new PoiInfo("天河公园", "广州市", "天河区员村", "113.3726", "23.1253", ""));
        int one = widgets.createWidget(WidgetSimpleOneProvider.class, R.layout.appwidget_layout);
        int next = widgets.createWidget(WidgetSimpleOneProvider.class, R.layout.appwidget_layout);
        assertTrue(TestBackend.waitFor(() -> loaded(one) && loaded(next), 5000));

        // The fetch time is kept so that the wait below can tell a new fetch from the first one.
        long fetched = WidgetSimpleOneProvider.weatherFetchTimes.get(one);
        click(one, R.id.ll_widget_refresh);
        // The loading icon shows at once, before the new weather arrives.
        assertEquals(R.drawable.widget_ic_loading, drawable(one, R.id.iv_reflash));
        assertTrue(TestBackend.waitFor(() -> WidgetSimpleOneProvider.weatherFetchTimes.get(one) > fetched, 5000));
        // Runs the main-thread tasks due in the next three seconds, after which the refresh icon
        // is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.widget_ic_refresh, drawable(one, R.id.iv_reflash));
        // what the launcher keeps to draw the widget anew is the whole weather, not the icon alone
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(one);
        // After the launcher rebuilds the widget from what it stored, temperature and clock still
        // show, so the full weather was in the stored views.
        assertTrue(loaded(one));
        assertNow(text(one, R.id.tv_time));

        // the city opens the picker: the located place, then the saved ones; the neighbouring
        // widget's open picker leaves this widget's taps its own
        click(next, R.id.tv_currentCity);
        // The neighbour's picker was opened just before. This widget's picker still opens, and its
        // taps act on this widget only.
        click(one, R.id.tv_currentCity);
        assertEquals(View.VISIBLE, view(one, R.id.iv_right).getVisibility());
        assertEquals(View.GONE, view(one, R.id.rl_weather).getVisibility());
        // The first entry is the located place: the city, a space, then its address text.
        assertEquals("北京 中国北京市", text(one, R.id.tv_search));
        // Saved places show their city and address.
        assertEquals("上海市 黄浦区人民大道200号", text(one, R.id.tv_loc1));
        click(one, R.id.tv_loc1);
        assertEquals(View.VISIBLE, view(one, R.id.rl_weather).getVisibility());
        assertEquals(View.GONE, view(one, R.id.iv_right).getVisibility());
        // Choosing a place stores it for this widget id in WidgetLocationDao.
        assertEquals("上海市", WidgetLocationDao.getInstance(app).getByWidgetId(one).getCity());
        // The widget then reloads and shows the chosen city.
        assertTrue(TestBackend.waitFor(() -> loaded(one) && text(one, R.id.tv_currentCity).equals("上海市"), 5000));
        // a place removed while the picker shows it: its entry goes back to the weather
        click(one, R.id.tv_currentCity);
        // The second saved place is deleted while the picker lists it, and its entry is tapped
        // next.
        banner.deleteById(String.valueOf(banner.getAll().get(1).get_id()));
        click(one, R.id.tv_loc2);
        assertEquals(View.VISIBLE, view(one, R.id.rl_weather).getVisibility());
        // The stored place stays the one chosen before.
        assertEquals("上海市", WidgetLocationDao.getInstance(app).getByWidgetId(one).getCity());

        // the system tells the provider that the widget is gone
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, one);
        // AppWidgetProvider.onReceive passes this action on to onDeleted.
        widgets.getAppWidgetProviderFor(one).onReceive(app, deleted);
        // Removal drops the location row, the cached weather and the widget's clock alarm.
        assertFalse(WidgetLocationDao.getInstance(app).existsByWidgetId(one));
        assertNull(WidgetSimpleOneProvider.getCachedWeather(one));
        assertTrue(alarms.getScheduledAlarms().stream()
                .noneMatch(a -> ("widgetid://" + one).equals(shadowOf(a.operation).getSavedIntent().getDataString())));
    }

    @Test
    public void failedLoadShowsTheEmptyWidgetAndRefreshRecovers() {
        // Only the next request under the current-weather path fails with 500, so the later
        // refresh gets a normal answer.
        backend.failNext("/api/weather/v2/ob/", 500);
        int one = widgets.createWidget(WidgetSimpleOneProvider.class, R.layout.appwidget_layout);
        // A log entry under the provider's tag marks that the failed load was handled.
        assertTrue(TestBackend.waitFor(() -> !ShadowLog.getLogsForTag("WidgetSimpleOneProvider").isEmpty(), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The failed widget shows no temperature, an empty clock, the idle refresh icon and the
        // default background.
        assertFalse(loaded(one));
        assertEquals("", text(one, R.id.tv_time));
        assertEquals(R.drawable.widget_ic_refresh, drawable(one, R.id.iv_reflash));
        assertEquals(R.drawable.bg_41_default, shadowOf(view(one, R.id.rl_widget_bg).getBackground()).getCreatedFromResId());
        click(one, R.id.ll_widget_refresh);
        assertTrue(TestBackend.waitFor(() -> loaded(one), 5000));
    }
}
