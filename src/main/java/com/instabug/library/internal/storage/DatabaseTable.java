/*
 * Base for table helpers: subclasses name the table, and the shared insert, update and delete run
 * against the database passed to the constructor.
 */
package com.instabug.library.internal.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTable {

	protected SQLiteDatabase database;

	public DatabaseTable(SQLiteDatabase database) {
		this.database = database;
	}

	protected abstract String getTableName();

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public final long insert(ContentValues contentValues) {
		return database.insert(getTableName(), null, contentValues);
	}

	public final void update(ContentValues contentValues, long uid) throws SqlException {
		database.update(getTableName(), contentValues, "_ID = " + uid, null);
	}

	public final void delete(long uid) throws SqlException {
		database.delete(getTableName(), "_ID = " + uid, null);
	}

}
