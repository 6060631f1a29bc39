/*
 * Stores places in the banner table of the shared "CaiYi.db" database, turning PoiInfo objects
 * into rows and back through the column names in BannerColumn. getInstance caches one instance in
 * a static field, built with a helper from SqliteStore.OpenHelper; that helper runs createTableSql
 * when it first creates the database. Callers add rows with insert, read every row with getAll,
 * test for an address with existsByAddress and remove a row by key with deleteById.
 */
package com.ixbevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.solrerio.uweather.data.PoiInfo;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BannerDao extends SqliteStore {
    /**
     * Each constant's name() is used as the SQL column name in the schema and in every query, so
     * renaming a constant renames the column everywhere, and databases created under the old name
     * would no longer match.
     */
    public static enum BannerColumn {
        _id,
        name,
        city,
        address,
        lat,
        lng,
        phoneNum,
        postCode,
        comment,
    }

    private static BannerDao instance = null;

    private BannerDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * The first call builds the instance with the application context, so the cached object does
     * not hold the caller's context. Later calls return that same instance, whatever context they
     * pass.
     */
    public static BannerDao getInstance(Context context) {
        if(instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            instance = new BannerDao(context.getApplicationContext(),executor, SqliteStore.OpenHelper.getInstance(context.getApplicationContext(), "CaiYi.db"));
        }
        return instance;
    }

    public final void deleteById(String id) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the database.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String sql = "delete from banner where " + BannerColumn._id.name() + " = ?";
        helper.getWritableDatabase().execSQL(sql, new Object[] { id });
    }
    
	/**
	 * _id is left out of the values, so SQLite assigns it as the INTEGER PRIMARY KEY. Returns
	 * false when poi is null or insertOrThrow throws, and true only once the row is written.
	 */
	public final boolean insert(PoiInfo poi) {
		boolean flag = false;
		if (poi != null) {
			ContentValues values = new ContentValues();
			values.put(BannerColumn.name.name(), poi.getName());
			values.put(BannerColumn.city.name(), poi.getCity());
			values.put(BannerColumn.address.name(), poi.getAddress());
			values.put(BannerColumn.lat.name(), poi.getLat());
			values.put(BannerColumn.lng.name(), poi.getLng());

			values.put(BannerColumn.phoneNum.name(), poi.getPhonenum());
			values.put(BannerColumn.postCode.name(), poi.getPostcode());
			values.put(BannerColumn.comment.name(), poi.getComment());

			try {
				helper.getReadableDatabase().insertOrThrow("banner", null,
						values);
				flag = true;
			} catch (Exception e) {
			}
		}
		return flag;
	}

	public final ArrayList<PoiInfo> getAll() {
		ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
		SQLiteDatabase database = helper.getReadableDatabase();
		// The order of this array does not matter, because each field below is found by name with
		// getColumnIndex.
		String[] columns = new String[] { BannerColumn._id.name(),
				BannerColumn.name.name(), BannerColumn.address.name(),
				BannerColumn.city.name(), BannerColumn.lat.name(),
				BannerColumn.lng.name(), BannerColumn.postCode.name(),
				BannerColumn.phoneNum.name(), BannerColumn.comment.name() };

		long start = System.currentTimeMillis();
		Cursor cursor = database.query("banner", columns, null, null, null,
				null, null);

		if (cursor != null) {
			// On an empty table moveToFirst is false, so the loop is skipped and an empty list
			// comes back.
			if (cursor.moveToFirst()) {
				do {
					PoiInfo poi = new PoiInfo();
					poi.set_id(cursor.getInt(cursor
							.getColumnIndex(BannerColumn._id.name())));
					poi.setCity(cursor.getString(cursor
							.getColumnIndex(BannerColumn.city.name())));
					poi.setAddress(cursor.getString(cursor
							.getColumnIndex(BannerColumn.address.name())));
					poi.setName(cursor.getString(cursor
							.getColumnIndex(BannerColumn.name.name())));
					poi.setLat(cursor.getString(cursor
							.getColumnIndex(BannerColumn.lat.name())));
					poi.setLng(cursor.getString(cursor
							.getColumnIndex(BannerColumn.lng.name())));

					poi.setPhonenum(cursor.getString(cursor
							.getColumnIndex(BannerColumn.phoneNum.name())));
					poi.setPostcode(cursor.getString(cursor
							.getColumnIndex(BannerColumn.postCode.name())));
					poi.setComment(cursor.getString(cursor
							.getColumnIndex(BannerColumn.comment.name())));
					pois.add(poi);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return pois;
	}

	public final boolean existsByAddress(String address) {
		boolean exists = false;
		Cursor cursor = helper.getReadableDatabase().query("banner", null,
				BannerColumn.address.name() + "=?", new String[] { address },
				null, null, null);
		// Passing null as the columns fetches every column of the matching rows, but only the row
		// count is used: 1 or more means the address exists.
		if (cursor != null && cursor.getCount() > 0) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

    public static String createTableSql() {
        final StringBuilder sb = new StringBuilder();
        // _id is appended as the enum itself; its toString equals its name, so the text is the
        // same as name() elsewhere. Every other column is TEXT, including lat and lng, which
        // getAll reads back with getString.
        sb.append("CREATE TABLE banner(")
                .append(BannerColumn._id)
                .append(" INTEGER PRIMARY KEY,")
                .append(BannerColumn.name.name()).append(" TEXT,")
                .append(BannerColumn.city.name()).append(" TEXT,")
                .append(BannerColumn.address.name()).append(" TEXT,")
				.append(BannerColumn.lat.name()).append(" TEXT,")
				.append(BannerColumn.lng.name()).append(" TEXT,")
                .append(BannerColumn.phoneNum.name()).append(" TEXT,")
                .append(BannerColumn.postCode.name()).append(" TEXT,")
                .append(BannerColumn.comment.name()).append(" TEXT").append(")");
        return sb.toString();
    }
}
