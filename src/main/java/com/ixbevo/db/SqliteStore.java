/*
 * Base class for the DAOs that share one SQLite file: each subclass passes in its context,
 * executor and helper, and close shuts that helper. OpenHelper is one process-wide instance. Its
 * onCreate builds the banner, WidgetLocation and PushData tables in one transaction, and its
 * onUpgrade adds the tables an older schema lacks, one version step at a time up to VERSION.
 */
package com.ixbevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixbevo.db.WidgetLocationDao.WidgetLocationColumn;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class SqliteStore implements Closeable {

    /**
     * Static, so each constructor call overwrites it and every subclass sees the context passed
     * last.
     */
    protected static Context appContext;
    
    protected final Executor executor;
    protected final SQLiteOpenHelper helper;

    protected SqliteStore(Context context, Executor executor, SQLiteOpenHelper sqLiteOpenHelper) {
        appContext = context;
        this.executor = executor;
        this.helper = sqLiteOpenHelper;
    }

    /**
     * All three DAOs take their helper from OpenHelper.getInstance, so closing any one of them
     * closes the helper the others use too.
     */
    @Override public void close() {
        helper.close();
    }

    public static final class OpenHelper extends SQLiteOpenHelper {
        /**
         * Raising this makes onUpgrade run on existing databases, and each old version needs a
         * case there for its missing table to be created.
         */
        private static final int VERSION = 3;
        private static OpenHelper instance = null;
        private String dbPath;

        /**
         * Synchronized so that concurrent first calls create only one helper. After that, the
         * stored instance comes back and databaseName is ignored.
         */
        synchronized public static OpenHelper getInstance(Context context, String databaseName) {
            if(instance == null) {
                instance = new OpenHelper(context, databaseName);
            }
            return instance;
        }

        private OpenHelper(Context context, String databaseName) {
            super(context, databaseName, null, VERSION);
        }

        @Override public final void onOpen(SQLiteDatabase database) {
            super.onOpen(database);
            dbPath = database.getPath();
        }

        @Override public final void onCreate(SQLiteDatabase database) {
            long start = System.currentTimeMillis();
            database.beginTransaction();
            database.execSQL(BannerDao.createTableSql());
            createWidgetTable(database);
            createPushDataTable(database);
            // Marking the transaction successful before endTransaction commits all three CREATE
            // TABLE statements together.
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        // Each step adds the table introduced by the following schema version.
        @Override public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            database.beginTransaction();
            // Example: going from 1 to 3 runs version 1 and then 2, creating WidgetLocation and
            // then PushData; going from 2 to 3 creates only PushData. A version with no case, such
            // as 0, adds nothing.
            for (int version = oldVersion; version < newVersion; version++) {
                switch (version) {
                    case 1:
                        createWidgetTable(database);
                        break;
                    case 2:
                        createPushDataTable(database);
                        break;
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }

		private static void createWidgetTable(SQLiteDatabase database) {
			StringBuilder sb = new StringBuilder();
			// The columns here are in a different order from WidgetLocationColumn, which does not
			// matter because WidgetLocationDao looks columns up by name.
			sb.append("CREATE TABLE WidgetLocation (").append(WidgetLocationColumn._id)
					.append(" INTEGER PRIMARY KEY,").append(WidgetLocationColumn.city).append(" TEXT,")
					.append(WidgetLocationColumn.address).append(" TEXT,")
					.append(WidgetLocationColumn.lat).append(" TEXT,")
					.append(WidgetLocationColumn.lng).append(" TEXT,")
					.append(WidgetLocationColumn.comment).append(" TEXT,")
					.append(WidgetLocationColumn.widgetid).append(" INTEGER,")
					.append(WidgetLocationColumn.name).append(" TEXT ")
					.append(");");
			database.execSQL(sb.toString());
		}

        private static void createPushDataTable(SQLiteDatabase database) {
            database.execSQL(PushDataDao.createTableSql());
        }
    }
}
