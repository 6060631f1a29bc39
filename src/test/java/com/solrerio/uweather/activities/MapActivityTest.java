/*
 * Tests the map picker screen MapActivity under Robolectric, starting each time from a located
 * position written into GLOBAL_DATA. Each test opens the screen through open, then drives it with
 * clicks, row taps or a simulated drag. After every action the main looper is drained, so posted
 * work has run before the assertions read the result list, the map centre, stored BannerDao rows,
 * toasts, dialogs, bus events or the intent sent on. In add mode the screen stores the chosen
 * place; in report mode, set by an intent extra, it hands the place to ReportActivity instead.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.ixbevo.db.BannerDao;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.adapter.PoiListAdapter;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.event.PoiAddedEvent;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /** 人民广场, Shanghai: the located position. */
    private static final double LAT = 31.2317, LNG = 121.4752;

    @Before
    public void setUp() {
        TestState.reset();
        // Lat and lng are stored as strings, so LAT + "" gives "31.2317"; the opened screen
        // centres on this point, which is why it is written after the reset.
        GLOBAL_DATA data = GLOBAL_DATA.getInstance(RuntimeEnvironment.getApplication());
        data.setLat(LAT + "");
        data.setLng(LNG + "");
    }

    /**
     * Runs create, start and resume with setup, then idles so work posted during startup, such as
     * filling the result list, is done before the caller reads it. With reportMode the boolean
     * extra ACTION_REPORT_WEATHER puts the screen in report mode.
     */
    private static MapActivity open(boolean reportMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        if (reportMode) {
            intent.putExtra("ACTION_REPORT_WEATHER", true);
        }
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result list's adapter; the tests keep this one object across drags and taps and read the
     * refilled rows from it.
     */
    private static PoiListAdapter rows(MapActivity activity) {
        return (PoiListAdapter) ((ListView) activity.findViewById(R.id.lvResult)).getAdapter();
    }

    /**
     * Reads BaiduMap's private status field by reflection and returns its target, the point the
     * map was last centred on.
     */
    private static LatLng mapCentre(MapActivity activity) throws Exception {
        Field status = BaiduMap.class.getDeclaredField("status");
        status.setAccessible(true);
        return ((MapStatus) status.get(activity.baiduMap)).target;
    }

    /**
     * Fires an item click with a freshly built row view and uses the position as the id too, then
     * idles so the click's effects, such as moving the map, have run.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void click(MapActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger drag over the map that moves its centre north by dLat degrees (zoom 13). */
    private static void dragNorth(View mapView, double dLat) {
        // Linear degrees per pixel at zoom 13 is 360 / (256 * 2^13) = 360 / 2097152, about
        // 0.0001717, so dLat 0.066 gives dy of about 384.5 pixels.
        float dy = (float) (dLat / (360.0 / (256.0 * Math.pow(2, 13))));
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp: the finger goes down at (100, 100), moves dy
        // pixels down the screen and lifts there, and dragging the content down moves the centre
        // north.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
        idle();
    }

    @Test
    public void addModeListsAddressesAroundTheCentreAndFollowsDragTapAndMyLocation() throws Exception {
        // Right after opening, row 0 is the located address itself, row 1 is the named place at
        // that point, and more nearby rows follow.
        MapActivity activity = open(false);
        PoiListAdapter rows = rows(activity);
        assertEquals("上海市黄浦区人民大道200号", ((PoiInfo) rows.getItem(0)).getAddress());
        assertEquals("人民广场", ((PoiInfo) rows.getItem(1)).getName());
        assertTrue(rows.getCount() > 3);

        // drag about 7 km north: near 复旦大学
        dragNorth(activity.findViewById(R.id.mapView), 0.066);
        // The drag queries again around the new centre: 31.2317 + 0.066 = 31.2977, which
        // lastLatLng records and which brings a different address into row 0.
        assertEquals("上海市杨浦区邯郸路220号", ((PoiInfo) rows.getItem(0)).getAddress());
        assertEquals(31.2977, activity.lastLatLng.latitude, 0.001);

        // a listed place: the map goes there and the list keeps it selected
        int count = rows.getCount();
        // Tapping a row moves the map there without reloading the list: the count is unchanged and
        // the selected PoiInfo is the very object at position 2.
        tapRow((ListView) activity.findViewById(R.id.lvResult), 2);
        PoiInfo tapped = rows.getSelectedPoi();
        assertSame(rows.getItem(2), tapped);
        assertEquals(count, rows.getCount());
        assertEquals(Double.parseDouble(tapped.getLat()), mapCentre(activity).latitude, 1e-9);

        // The my-location button returns the centre to LAT and refills the list around it, so row
        // 0 is the located address again.
        click(activity, R.id.fabMyLocation);
        assertEquals(LAT, mapCentre(activity).latitude, 1e-9);
        assertEquals("上海市黄浦区人民大道200号", ((PoiInfo) rows.getItem(0)).getAddress());
    }

    @Test
    public void searchPopupSuggestsInTheCityOrNationwideAndAPickMovesTheMap() throws Exception {
        MapActivity activity = open(false);
        click(activity, R.id.etCity);
        // The popup is found as the latest PopupWindow recorded by the shadow application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText input = (EditText) popup.getContentView().findViewById(R.id.etSearch);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lvSuggestion);

        // Each text change is followed by idle so the suggestions for that text are in the adapter
        // before they are counted.
        input.setText("天安门");
        idle();
        assertEquals(0, list.getAdapter().getCount());  // in Beijing, not in 上海市

        input.setText("香港");
        idle();
        assertEquals(4, list.getAdapter().getCount());  // nationwide

        input.setText("外");
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("外滩", ((PoiInfo) list.getAdapter().getItem(0)).getName());
        // Picking the only suggestion closes the popup, leaves the typed query rather than the
        // place's name in the city field, left-aligns it, shows the clear button, centres the map
        // on the place and refills the list around it.
        tapRow(list, 0);
        assertFalse(popup.isShowing());
        TextView cityInput = (TextView) activity.findViewById(R.id.etCity);
        assertEquals("外", cityInput.getText().toString());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, cityInput.getGravity());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        assertEquals(31.2400, mapCentre(activity).latitude, 1e-9);
        assertEquals("上海市黄浦区中山东一路", ((PoiInfo) rows(activity).getItem(0)).getAddress());
    }

    /**
     * Collects each PoiInfo posted on the Otto bus, so a test can see what a subscriber such as
     * the drawer receives.
     */
    public static final class Added {
        final List<PoiInfo> places = new ArrayList<>();

        @Subscribe
        public void onAdded(PoiAddedEvent event) {
            places.add(event.getPoiInfo());
        }
    }

    @Test
    public void confirmAsksForACommentSavesThePlaceTellsTheDrawerAndCloses() {
        Added drawer = new Added();
        // Registered before the screen opens so the event posted on saving is not missed.
        Mlog.getBus().register(drawer);
        MapActivity activity = open(false);
        click(activity, R.id.tvMapSearch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Confirming with an empty comment only warns with a toast: the dialog stays up and
        // nothing is stored.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("您还未输入哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(BannerDao.getInstance(activity).getAll().isEmpty());

        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText("家");
        // With a comment, confirming closes the dialog, stores the centred address with that
        // comment, posts exactly one event with the same address, sets Mlog.cityName to the
        // place's city and finishes the screen.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("恭喜您,添加成功!", ShadowToast.getTextOfLatestToast());
        PoiInfo saved = BannerDao.getInstance(activity).getAll().get(0);
        assertEquals("上海市黄浦区人民大道200号", saved.getAddress());
        assertEquals("家", saved.getComment());
        assertEquals(1, drawer.places.size());
        assertEquals(saved.getAddress(), drawer.places.get(0).getAddress());
        assertEquals("上海市", Mlog.cityName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCommentThePlaceIsSavedAndASavedAddressIsRefused() {
        MapActivity first = open(false);
        click(first, R.id.tvMapSearch);
        // The dialog's other button stores the place without asking for a comment, leaving it
        // null, and also finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_poi).performClick();
        assertTrue(first.isFinishing());
        assertNull(BannerDao.getInstance(first).getAll().get(0).getComment());

        // Captured before the second screen opens so that assertSame proves no new dialog
        // appeared.
        Dialog shown = ShadowDialog.getLatestDialog();
        MapActivity second = open(false);
        // The second screen centres on the same located address, which is already stored, so it
        // warns, stays open and adds no row.
        click(second, R.id.tvMapSearch);
        assertEquals("您所添加的地点已经存在，请重新选择", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(second.isFinishing());
        assertEquals(1, BannerDao.getInstance(second).getAll().size());
    }

    @Test
    public void reportModeHandsThePickedPlaceToTheReportScreen() {
        MapActivity activity = open(true);
        // Report mode shows its own title, and its confirm button passes the pick on instead of
        // storing it.
        assertEquals("手动定位", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Row 1 is the named place at the located point, so the picked latitude equals LAT.
        tapRow((ListView) activity.findViewById(R.id.lvResult), 1);
        click(activity, R.id.tvMapSearch);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The pick travels as a Serializable PoiInfo under the same key that, as a boolean, turned
        // report mode on, and BannerDao stays empty.
        PoiInfo picked = (PoiInfo) sent.getSerializableExtra("ACTION_REPORT_WEATHER");
        assertNotNull(picked);
        assertEquals("人民广场", picked.getName());
        assertEquals(LAT, Double.parseDouble(picked.getLat()), 1e-9);
        assertTrue(BannerDao.getInstance(activity).getAll().isEmpty());
    }
}
