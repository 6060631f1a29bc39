/*
 * Checks the app's SQLite DAOs: widget places kept by widget id, and the upgrade of a database
 * file written at an older schema version. TestState.reset deletes the database file and drops the
 * DAO and helper singletons, so the first getInstance in each test opens the file anew. The
 * upgrade tests first write that file at version 1 or 2 with a plain helper and then let the app's
 * own helper open it.
 */
package com.ixbevo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.robolectric.RuntimeEnvironment;

import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.PushData;
import com.solrerio.uweather.data.WidgetData;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteStoreTest {
    private Context context;

    @Before
    public void freshDatabase() {
        // Without this the DAO singletons would keep the previous test's database and rows.
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void widgetPlaceIsKeptPerWidgetAndForgottenWithIt() {
        WidgetLocationDao dao = WidgetLocationDao.getInstance(context);
        dao.insert(widget(7, "上海市"));
        dao.insert(widget(9, "广州市"));
        // Rows are looked up by the widget id set on WidgetData, not by their row ids. Two widgets
        // are stored so that the delete can be seen to touch only one of them.
        assertTrue(dao.existsByWidgetId(7));
        assertEquals("上海市", dao.getByWidgetId(7).getCity());
        dao.updateByWidgetId(widget(7, "南京市"), 7);
        assertEquals("南京市", dao.getByWidgetId(7).getCity());

        // The provider deletes with the widget id, which is not the row id.
        dao.deleteByWidgetId("7");
        // After the delete, widget 7 neither exists nor loads, while widget 9 keeps its city.
        assertFalse(dao.existsByWidgetId(7));
        assertNull(dao.getByWidgetId(7));
        assertEquals("广州市", dao.getByWidgetId(9).getCity());
    }

    @Test
    public void upgradeFromVersionOneAddsWidgetAndPushTables() {
        oldDatabase(1);
        // These inserts succeed only if the app's helper created the widget and push tables when
        // it opened the version 1 file, and the single banner row written there must still be
        // there.
        assertTrue(WidgetLocationDao.getInstance(context).insert(widget(3, "天津市")));
        assertTrue(PushDataDao.getInstance(context).insert(push("t", 1L)));
        assertEquals(1, BannerDao.getInstance(context).getAll().size());
    }

    @Test
    public void upgradeFromVersionTwoAddsPushTableAndKeepsWidgets() {
        oldDatabase(2);
        // Widget 5's row comes from the version 2 file, so reading it back shows that the upgrade
        // kept that table's data.
        assertEquals("重庆市", WidgetLocationDao.getInstance(context).getByWidgetId(5).getCity());
        assertTrue(PushDataDao.getInstance(context).insert(push("t", 1L)));
        assertEquals(1, PushDataDao.getInstance(context).getAll().size());
    }

    /** Writes the database as the app version with this schema left it, with one row per table. */
    private void oldDatabase(final int version) {
        // onCreate runs because reset deleted the file. It writes the banner table from the DAO's
        // own SQL with one row, and for version 2 also a WidgetLocation table holding widget 5.
        // onUpgrade stays empty because this helper only ever creates the file.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "CaiYi.db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(BannerDao.createTableSql());
                db.execSQL("insert into banner (name, city, address, lat, lng) values ('a', '北京市', 'b', '39.9', '116.4')");
                if (version == 2) {
                    db.execSQL("CREATE TABLE WidgetLocation (_id INTEGER PRIMARY KEY, city TEXT, address TEXT, lat TEXT, lng TEXT, comment TEXT, widgetid INTEGER, name TEXT)");
                    db.execSQL("insert into WidgetLocation (city, widgetid) values ('重庆市', 5)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening creates the file at the given version, and closing releases it before the DAOs
        // open it.
        old.getWritableDatabase();
        old.close();
    }

    private static WidgetData widget(int widgetId, String city) {
        WidgetData data = new WidgetData();
        data.setWidgetId(widgetId);
        data.setCity(city);
        // The address is the city followed by a street, e.g. "上海市人民路"; name and comment are empty
        // strings.
        data.setAddress(city + "人民路");
        data.setName("");
        data.setLat("31.2");
        data.setLng("121.4");
        data.setComment("");
        return data;
    }

    private static PushData push(String title, long time) {
        PushData data = new PushData();
        data.setTitle(title);
        data.setDesc("降雨提醒");
        data.setCustomcomment("{}");
        data.setTime(time);
        return data;
    }
}
