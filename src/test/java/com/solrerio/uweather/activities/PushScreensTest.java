/*
 * Tests the push settings screen and the push records screen. The first test starts
 * PushSettingsActivity with a stored switch value and the registered token in its preferences,
 * then taps the switches. It tracks each request through the Volley queue's finished-listener to
 * the test backend, checking what was sent and what was stored. The second test fills PushDataDao
 * with messages of known ages and reads the rows PushRecordsActivity shows.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.db.PushDataDao;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.PushData;
import com.solrerio.uweather.icon.ImageCache;
import com.tencent.android.tpush.XGPushConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestState.reset();
    }

    private static Intent started(Context from, Class<?> screen) {
        // the form in which the settings screens start each other
        return new Intent(from, screen).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void switchesShowTheStoredStateAndKeepANewOneOnlyWhenTheBackendAcceptsIt() {
        WeatherBackend b = TestBackend.start();
        String token = XGPushConfig.getToken(app);
        SharedPreferences prefs = app.getSharedPreferences("PushSettingsActivity", 0);
        // Storing s2 as 0 shows the second switch off; s1 is not written here, yet the first
        // switch shows on. The stored token matches XGPushConfig's, which the request is expected
        // to carry.
        prefs.edit().putInt("s2", 0).putString("LocationReportService.REGISTER", token).commit();
        PushSettingsActivity screen = Robolectric.buildActivity(PushSettingsActivity.class,
                started(app, PushSettingsActivity.class)).setup().get();
        CheckBox first = screen.findViewById(R.id.push_state1);
        CheckBox second = screen.findViewById(R.id.push_state2);
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        AtomicInteger finished = new AtomicInteger();
        // Counts every request the shared queue finishes, successful or failed, so each wait below
        // ends once the backend's answer has been handled rather than after a fixed sleep.
        ImageCache.getInstance(app).getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());

        // An accepted change sends the token, the new value as "1" and the platform, then stores
        // s2 = 1 and keeps the box checked.
        second.performClick();
        assertTrue(TestBackend.waitFor(() -> finished.get() == 1, 5000));
        Map<String, String> sent = b.received("pushSwitch").get(0);
        assertEquals(token, sent.get("token"));
        assertEquals("1", sent.get("s2"));
        assertEquals("xinge", sent.get("platform"));
        assertEquals(1, prefs.getInt("s2", -1));
        assertTrue(second.isChecked());

        // While the next switch call fails with 500, turning the first switch off stores nothing:
        // s1 still reads as 1 through the default, and the backend still lists a single received
        // pushSwitch call.
        b.failNext("/api/device/v1/push/switch", 500);
        first.performClick();
        assertTrue(TestBackend.waitFor(() -> finished.get() == 2, 5000));
        assertEquals(1, prefs.getInt("s1", 1));
        assertEquals(1, b.received("pushSwitch").size());

        // The records icon starts PushRecordsActivity and the back icon finishes this screen.
        screen.findViewById(R.id.iv_push_records).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PushRecordsActivity.class.getName(), next.getComponent().getClassName());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a message timed age milliseconds before now, whose description is the title plus a
     * fixed suffix.
     */
    private static PushData message(String title, long age) {
        PushData data = new PushData();
        data.setTitle(title);
        data.setDesc(title + "的内容");
        data.setTime(System.currentTimeMillis() - age);
        return data;
    }

    @Test
    public void recordsShowNewestFirstWithTheirAgeAndDropThoseOlderThanTwoDays() {
        PushDataDao dao = PushDataDao.getInstance(app);
        // Inserted out of order; the extra second or minute puts each age just past a whole unit,
        // e.g. 5 * 60000 + 1000 = 301000 ms, which shows as 5 minutes.
        dao.insert(message("三小时前", 3 * 3600000L + 1000));
        dao.insert(message("三天前", 3 * 86400000L));
        dao.insert(message("五分钟前", 5 * 60000L + 1000));
        dao.insert(message("一天前", 86400000L + 60000));
        PushRecordsActivity screen = Robolectric.buildActivity(PushRecordsActivity.class,
                started(app, PushRecordsActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.lvPushRecord);
        ListAdapter adapter = list.getAdapter();
        // Only three rows show: the three-day-old message is past the two-day limit, and the rest
        // come newest first, with their age in whole minutes, hours or days.
        assertEquals(3, adapter.getCount());
        String[][] rows = {{"五分钟前", "5分钟前"}, {"三小时前", "3小时前"}, {"一天前", "1天前"}};
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.push_title)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.time)).getText().toString());
        }
        // The store also holds three rows afterwards, so the old message is deleted, not just
        // hidden.
        assertEquals(3, dao.getAll().size());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
