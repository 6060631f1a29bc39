/*
 * Persists reports in the bug_reports table of instabug.db, mapping a report's text, screenshot
 * path and server id to columns and the row id to report.id. insert assigns the id that update and
 * delete later use as their key. getAll rebuilds the reports oldest first so they can be sent
 * again.
 */
package com.instabug.library.internal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.instabug.library.model.BugReport;

import java.util.ArrayList;

/**
 * Reports that are not yet fully uploaded, kept in the SDK's own SQLite file until the backend has
 * the issue and its screenshot.
 */
public final class BugReportCache extends DatabaseTable {
	private static final String TABLE_NAME = "bug_reports";

	public BugReportCache(Context context) {
		super(open(context));
	}

	private static SQLiteDatabase open(Context context) {
		SQLiteDatabase database = context.openOrCreateDatabase("instabug.db", Context.MODE_PRIVATE, null);
		// IF NOT EXISTS keeps rows from earlier runs; server_id defaults to 0, which means no
		// issue has been saved yet.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, screenshot TEXT, server_id INTEGER NOT NULL DEFAULT 0)");
		return database;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Stores the report and gives it its row id.
	 */
	public void insert(BugReport report) throws SqlException {
		long id = insert(toValues(report));
		// An id of -1 is treated as a failed insert, and the report's id is then left unchanged.
		if (id == -1) {
			throw new SqlException();
		}
		report.id = id;
	}

	public boolean update(BugReport report) {
		try {
			// The row is found by report.id, so the report must have come from insert or getAll.
			update(toValues(report), report.id);
			return true;
		} catch (SqlException e) {
			return false;
		}
	}

	public boolean delete(BugReport report) {
		try {
			delete(report.id);
			return true;
		} catch (SqlException e) {
			return false;
		}
	}

	public ArrayList<BugReport> getAll() {
		ArrayList<BugReport> reports = new ArrayList<BugReport>();
		// Ordering by the autoincrement _id returns the oldest reports first.
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				BugReport report = new BugReport(cursor.getString(cursor.getColumnIndexOrThrow("text")),
						cursor.getString(cursor.getColumnIndexOrThrow("screenshot")));
				report.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				report.serverId = cursor.getLong(cursor.getColumnIndexOrThrow("server_id"));
				reports.add(report);
			}
		} finally {
			cursor.close();
		}
		return reports;
	}

	private static ContentValues toValues(BugReport report) {
		// _id is left out, so an insert gets a new id and an update never changes an existing one.
		ContentValues values = new ContentValues();
		values.put("text", report.text);
		values.put("screenshot", report.screenshotPath);
		values.put("server_id", report.serverId);
		return values;
	}
}
