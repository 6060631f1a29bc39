/*
 * Sends the push SDK's message broadcast to the app and checks what its receiver does. A shown
 * notification is stored through PushDataDao and its title is logged under the XingeReceiver tag,
 * while a broadcast with no extras is only logged.
 */
package com.ixbevo.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixbevo.db.PushDataDao;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.PushData;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        // Clears the push table and the DAO singleton, so the record count starts at zero.
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void shownPushIsStoredAndLoggedAndOneWithoutExtrasOnlyLogged() {
        // the push SDK's broadcast for a notification it has shown
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "暴雨预警")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "今夜有暴雨")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"key\":\"rain\"}");
        // Taken before sending, so the stored time, which is set while the broadcast is handled,
        // must be at least this.
        long sent = System.currentTimeMillis();
        // setPackage limits the broadcast to this app's receivers. The broadcast is only handled
        // when the main looper runs on the next line.
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        List<PushData> records = PushDataDao.getInstance(app).getAll();
        assertEquals(1, records.size());
        assertEquals("暴雨预警", records.get(0).getTitle());
        assertEquals("今夜有暴雨", records.get(0).getDesc());
        assertEquals("{\"key\":\"rain\"}", records.get(0).getCustomcomment());
        assertTrue(records.get(0).getTime() >= sent);
        // Logs are matched by exact text, so the prefix "intent title:" and the title must appear
        // exactly as written.
        assertTrue(ShadowLog.getLogsForTag("XingeReceiver").stream().anyMatch(log -> log.msg.equals("intent title:暴雨预警")));

        // issue 22, find 2: a push broadcast with no extras at all
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // A missing title is logged as null, and the count staying at 1 shows that nothing was
        // stored for this broadcast.
        assertTrue(ShadowLog.getLogsForTag("XingeReceiver").stream().anyMatch(log -> log.msg.equals("intent title:null")));
        assertEquals(1, PushDataDao.getInstance(app).getAll().size());
    }
}
