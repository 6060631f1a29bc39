/*
 * Drives ReportActivity, the screen for reporting the weather at a place, against a test backend.
 * Before each test the located longitude, latitude and address go into GLOBAL_DATA. A test picks a
 * kind on the wheel and an alarm in the grid, then taps the report button. Through send it waits
 * for the answer dialog and checks the parameters the backend received. Other tests cover a place
 * handed back from MapActivity, a missing network, a failing backend and the close button.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.view.WheelView;
import com.tencent.android.tpush.XGPushConfig;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private WeatherBackend b;

    @Before
    public void setUp() {
        TestState.reset();
        // Started here so every test can read what its report sent through b.
        b = TestBackend.start();
        GLOBAL_DATA located = GLOBAL_DATA.getInstance(app);
        located.setLng("121.47");
        located.setLat("31.23");
        located.setAddr("上海市黄浦区人民广场");
    }

    /** The report screen as the shake on the main screen starts it. */
    private static ActivityController<ReportActivity> report(Context app) {
        // setup runs create, start and resume; the controller is returned rather than the
        // activity, so a test can later deliver a new intent to the same instance.
        return Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
    }

    private static void tap(GridView grid, int position) {
        // Clicks the grid cell already laid out at that position and uses the position as the id
        // too.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private Map<String, String> send(ReportActivity screen) {
        screen.findViewById(R.id.id_btn_reported).performClick();
        // The answer dialog appears only after the backend replies, so waiting for it means the
        // request has been received before the first recorded report is read.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        return b.received("report").get(0);
    }

    @Test
    public void reportSendsTheLocatedPlaceTheWheelsKindAndOneAlarmThenThanks() {
        ReportActivity screen = report(app).get();
        // Idles so the address and the default picture set after startup are on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市黄浦区人民广场", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        TextView picture = screen.findViewById(R.id.id_anim_report);
        assertEquals(R.drawable.icon_sunny, shadowOf(picture.getBackground()).getCreatedFromResId());
        // the wheel reports indexes that count its two blank rows: the fourth kind (阵雨) is index 5
        WheelView wheel = screen.findViewById(R.id.wheel_view);
        // Scrolling by three item heights centres the fourth kind, and the picture changes from
        // sunny to rain as the wheel moves.
        wheel.scrollTo(0, 3 * app.getResources().getDimensionPixelSize(R.dimen.report_item_height));
        assertEquals(R.drawable.icon_rain, shadowOf(picture.getBackground()).getCreatedFromResId());
        GridView grid = screen.findViewById(R.id.id_grid_report);
        assertEquals(9, grid.getChildCount());
        // Position 2 is the third of the nine alarm cells and is sent as alarm "2".
        tap(grid, 2);
        Map<String, String> sent = send(screen);
        // The located values go out unchanged, and the kind chosen on the wheel goes out as
        // weather "3".
        assertEquals(XGPushConfig.getToken(app), sent.get("token"));
        assertEquals("121.47", sent.get("lon"));
        assertEquals("31.23", sent.get("lat"));
        assertEquals("上海市黄浦区人民广场", sent.get("add"));
        assertEquals("3", sent.get("weather"));
        assertEquals("2", sent.get("alarm"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("上传成功", ((TextView) thanks.findViewById(R.id.message)).getText().toString());
        // The thanks dialog's button both closes the dialog and finishes the screen.
        thanks.findViewById(R.id.permission_button).performClick();
        assertFalse(thanks.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSecondTapClearsTheAlarmSoNoneIsSent() {
        ReportActivity screen = report(app).get();
        GridView grid = screen.findViewById(R.id.id_grid_report);
        // A second tap on the same cell turns its selection off, and a report with no alarm sends
        // "0".
        tap(grid, 4);
        tap(grid, 4);
        assertEquals("0", send(screen).get("alarm"));
    }

    @Test
    public void aPlacePickedOnTheMapIsShownAndSent() {
        ActivityController<ReportActivity> controller = report(app);
        ReportActivity screen = controller.get();
        // The map button opens MapActivity in report mode with the boolean extra set.
        screen.findViewById(R.id.id_btn_map).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("ACTION_REPORT_WEATHER", false));
        // the map picker comes back to this singleTask screen with the picked place
        PoiInfo picked = new PoiInfo("", "广州市", "广州市越秀区中山五路", "113.264", "23.129", "101280101");
        // newIntent delivers the PoiInfo to the same instance, so screen stays valid. The fourth
        // and fifth constructor arguments come back as lon and lat, and the address replaces the
        // located one both on screen and in the request.
        controller.newIntent(new Intent(app, ReportActivity.class).putExtra("ACTION_REPORT_WEATHER", picked)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("广州市越秀区中山五路", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        Map<String, String> sent = send(screen);
        assertEquals("113.264", sent.get("lon"));
        assertEquals("23.129", sent.get("lat"));
        assertEquals("广州市越秀区中山五路", sent.get("add"));
    }

    @Test
    public void withoutNetworkNothingIsSentAndAnErrorAnswerIsShown() {
        ReportActivity screen = report(app).get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active NetworkInfo is kept so it can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without an active network the tap only shows a toast, at once, and no dialog is created.
        screen.findViewById(R.id.id_btn_reported).performClick();
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A 500 answer makes the error dialog show the Volley error's class name, and the backend
        // records no report.
        b.failNext("/api/weather/v2/client/report", 500);
        screen.findViewById(R.id.id_btn_reported).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("com.android.volley.ServerError", ((TextView) error.findViewById(R.id.message)).getText().toString());
        assertTrue(b.received("report").isEmpty());
    }

    @Test
    public void closeLeaves() {
        ReportActivity screen = report(app).get();
        screen.findViewById(R.id.id_btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
