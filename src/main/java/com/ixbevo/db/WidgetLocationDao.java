/*
 * Turns WidgetData objects into rows of the WidgetLocation table and back, with rows found by
 * their widgetid column rather than _id. getInstance caches one instance whose helper comes from
 * SqliteStore.OpenHelper, and that helper creates the table in createWidgetTable. getByWidgetId
 * reads the first matching row, insert adds a row, updateByWidgetId rewrites the matching rows,
 * existsByWidgetId tests for a match, and deleteByWidgetId removes matches.
 */
package com.ixbevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.solrerio.uweather.data.WidgetData;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WidgetLocationDao extends SqliteStore {
	/**
	 * SqliteStore also builds the table from these constants, so renaming one changes both the
	 * schema and the queries here.
	 */
	public static enum WidgetLocationColumn {
		_id, name, city, address, lat, lng, comment, widgetid
	}

	private static WidgetLocationDao instance = null;

	private WidgetLocationDao(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	/**
	 * The first call creates the instance with the application context; later calls return it and
	 * ignore their argument.
	 */
	public static WidgetLocationDao getInstance(Context context) {
		if (instance == null) {
			Executor executor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			instance = new WidgetLocationDao(context.getApplicationContext(),
					executor, SqliteStore.OpenHelper.getInstance(context.getApplicationContext(), "CaiYi.db"));
		}
		return instance;
	}

	public final WidgetData getByWidgetId(int widgetId) {
		// Stays null when no row matches or reading fails, so callers have to check for null.
		WidgetData widgetLocation = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		String[] columns = new String[] { WidgetLocationColumn._id.name(),
				WidgetLocationColumn.name.name(),
				WidgetLocationColumn.address.name(),
				WidgetLocationColumn.city.name(),
				WidgetLocationColumn.lat.name(),
				WidgetLocationColumn.lng.name(),
				WidgetLocationColumn.comment.name(),
				WidgetLocationColumn.widgetid.name() };

		long start = System.currentTimeMillis();
		Cursor cursor = database.query("WidgetLocation", columns,
				WidgetLocationColumn.widgetid.name() + "=?",
				new String[] { String.valueOf(widgetId) }, null, null, null);

		if (cursor != null) {
			try {
				// Only the first matching row is read; if several rows share the widget id, the
				// others are ignored.
				if (cursor.moveToFirst()) {
					widgetLocation = new WidgetData();
					widgetLocation
							.set_id(cursor.getInt(cursor
									.getColumnIndex(WidgetLocationColumn._id
											.name())));
					widgetLocation
							.setCity(cursor.getString(cursor
									.getColumnIndex(WidgetLocationColumn.city
											.name())));
					widgetLocation
							.setAddress(cursor
									.getString(cursor
											.getColumnIndex(WidgetLocationColumn.address
													.name())));
					
					widgetLocation
							.setName(cursor
									.getString(cursor
											.getColumnIndex(WidgetLocationColumn.name
													.name())));
					
					widgetLocation
							.setLat(cursor.getString(cursor
									.getColumnIndex(WidgetLocationColumn.lat
											.name())));
					widgetLocation
							.setLng(cursor.getString(cursor
									.getColumnIndex(WidgetLocationColumn.lng
											.name())));
					
					widgetLocation
							.setWidgetId(cursor.getInt(cursor
									.getColumnIndex(WidgetLocationColumn.widgetid
											.name())));
					widgetLocation
							.setComment(cursor
									.getString(cursor
											.getColumnIndex(WidgetLocationColumn.comment
													.name())));
				}
			} catch (Exception e) {
				// On any read failure the partly filled object is dropped, and the finally block
				// still closes the cursor.
				Log.e("WidgetLocationControl", e.toString());
				widgetLocation = null;
			} finally {
				cursor.close();
			}
		}
		return widgetLocation;
	}

	/**
	 * A null widgetLocation throws at getName, before the try. Only a failed insert returns false,
	 * and _id is left for SQLite to assign.
	 */
	public final boolean insert(WidgetData widgetLocation) {
		ContentValues values = new ContentValues();
		values.put(WidgetLocationColumn.name.name(),
				widgetLocation.getName());
		values.put(WidgetLocationColumn.city.name(),
				widgetLocation.getCity());
		values.put(WidgetLocationColumn.address.name(),
				widgetLocation.getAddress());
		values.put(WidgetLocationColumn.lat.name(),
				widgetLocation.getLat());
		values.put(WidgetLocationColumn.lng.name(),
				widgetLocation.getLng());
		
		values.put(WidgetLocationColumn.widgetid.name(),
				widgetLocation.getWidgetId());
		values.put(WidgetLocationColumn.comment.name(),
				widgetLocation.getComment());

		try {
			helper.getReadableDatabase().insertOrThrow("WidgetLocation", null,
					values);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final boolean updateByWidgetId(WidgetData widgetLocation,
			int widgetId) {
		// widgetid is not among the values, so matched rows keep their widget id; the widgetId
		// argument only selects which rows change.
		ContentValues values = new ContentValues();
		values.put(WidgetLocationColumn.name.name(),
				widgetLocation.getName());
		values.put(WidgetLocationColumn.city.name(),
				widgetLocation.getCity());
		values.put(WidgetLocationColumn.address.name(),
				widgetLocation.getAddress());
		values.put(WidgetLocationColumn.lat.name(),
				widgetLocation.getLat());
		values.put(WidgetLocationColumn.lng.name(),
				widgetLocation.getLng());
		values.put(WidgetLocationColumn.comment.name(),
				widgetLocation.getComment());

		try {
			helper.getReadableDatabase().update(
					"WidgetLocation",
					values,
					WidgetLocationColumn.widgetid.name() + "=?",
					new String[] { String.valueOf(widgetId) });
			// Returns true whenever update does not throw, even if no row matched, because the
			// affected-row count is not checked.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final boolean existsByWidgetId(int widgetId) {
		boolean exists = false;
		Cursor cursor = helper.getReadableDatabase().query("WidgetLocation",
				null, WidgetLocationColumn.widgetid.name() + "=?",
				new String[] { String.valueOf(widgetId) }, null, null, null);
		// true when at least one row has this widget id.
		if (cursor != null && cursor.getCount() > 0) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

	/**
	 * An empty or null widget id returns before any query.
	 */
	public final void deleteByWidgetId(String widgetId) {
		if (TextUtils.isEmpty(widgetId)) {
			return;
		}
		String sql = "delete from WidgetLocation where " + WidgetLocationColumn.widgetid.name()
				+ " = ?";
		// The id is bound as an argument rather than joined into the SQL text.
		helper.getWritableDatabase().execSQL(sql, new Object[] { widgetId });
	}
}
