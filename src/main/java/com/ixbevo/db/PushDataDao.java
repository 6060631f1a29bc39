/*
 * Keeps push messages in the PushData table of the shared "CaiYi.db" database, turning PushData
 * objects into rows and back. getInstance caches one instance built on a helper from
 * SqliteStore.OpenHelper, which runs createTableSql on a fresh database or when upgrading from
 * version 2. insert adds a message, getAll returns every message newest first, and deleteExpired
 * removes rows whose time lags the current clock by more than 172800000.
 */
package com.ixbevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrerio.uweather.data.PushData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class PushDataDao extends SqliteStore {
    /**
     * The customcontent column is filled from getCustomcomment and read back with
     * setCustomcomment, so the column and property names differ.
     */
    public static enum PushDataColumn {
        _id,
        title,
        desc,
        customcontent,
        time
    }

    private static PushDataDao instance = null;

    private PushDataDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    public static PushDataDao getInstance(Context context) {
        if(instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            instance = new PushDataDao(context.getApplicationContext(),executor, SqliteStore.OpenHelper.getInstance(context.getApplicationContext(), "CaiYi.db"));
        }
        return instance;
    }

    /**
     * A null message throws before the try. Only insert failures come back as false.
     */
    public final boolean insert(PushData message) {
        // _id is not set here, so SQLite assigns it as the INTEGER PRIMARY KEY.
        ContentValues values = new ContentValues();
        values.put(PushDataColumn.title.name(), message.getTitle());
        values.put(PushDataColumn.desc.name(), message.getDesc());
        values.put(PushDataColumn.customcontent.name(), message.getCustomcomment());
        values.put(PushDataColumn.time.name(), message.getTime());

        try {
            helper.getReadableDatabase().insertOrThrow("PushData", null, values);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final ArrayList<PushData> getAll() {
        ArrayList<PushData> messages = new ArrayList<PushData>();
        SQLiteDatabase database = helper.getReadableDatabase();
        String[] columns = new String[] {
                PushDataColumn._id.name(),
                PushDataColumn.title.name(),
                PushDataColumn.desc.name(),
                PushDataColumn.customcontent.name(),
                PushDataColumn.time.name(),
        };

        long start = System.currentTimeMillis();
        // Sorting on time descending puts the largest time, the newest message, first. time + "
        // desc" uses the enum's toString, which is its name.
        Cursor cursor = database.query("PushData", columns, null, null, null, null, PushDataColumn.time + " desc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                	PushData message = new PushData();
                    message.set_id(cursor.getInt(cursor.getColumnIndex(PushDataColumn._id.name())));
					message.setTitle(cursor.getString(cursor.getColumnIndex(PushDataColumn.title.name())));
					message.setDesc(cursor.getString(cursor.getColumnIndex(PushDataColumn.desc.name())));
					message.setCustomcomment(cursor.getString(cursor.getColumnIndex(PushDataColumn.customcontent.name())));
					// Read as a long so it can be compared with the millisecond clock that
					// deleteExpired uses.
					message.setTime(cursor.getLong(cursor.getColumnIndex(PushDataColumn.time.name())));
                    messages.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return messages;
    }

    // Removes entries older than two days (172800000 ms).
    public final void deleteExpired() {
    	long current = System.currentTimeMillis();
    	// Example: with current at 200000000, a row with time 27199999 gives 172800001 and is
    	// deleted, while time 27200000 gives exactly 172800000 and stays, because the test is
    	// strictly greater. Both numbers are written into the SQL text rather than bound.
    	String sql = "delete from PushData where " + current + " - " + PushDataColumn.time.name() + " > " + 172800000;
        helper.getWritableDatabase().execSQL(sql);
    }
    
    /**
     * _id is appended as the enum itself, whose toString is its name; the other columns use name()
     * explicitly.
     */
    public static String createTableSql() {
        return "CREATE TABLE " + "PushData"
                + "(" + PushDataColumn._id +
                " INTEGER PRIMARY KEY," + PushDataColumn.title.name() + " TEXT," + PushDataColumn.desc.name() + " TEXT,"
                + PushDataColumn.customcontent.name() + " TEXT,"
                + PushDataColumn.time.name() + " LONG" + ")";
    }
}
