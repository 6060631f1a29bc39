/*
 * Stores one bug report in the local cache off the main thread and reports the outcome to a
 * listener on the main thread. doInBackground hands the first argument to the cache. onPostExecute
 * calls onSuccess with the report, or onFailure when the result is null.
 */
package com.instabug.library.internal.storage.task;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.BugReportCache;
import com.instabug.library.internal.storage.listener.CacheListener;
import com.instabug.library.model.BugReport;
import com.instabug.library.util.InstabugLog;

public final class CacheBugReportTask extends AsyncTask<BugReport, Void, BugReport> {
	private BugReportCache cache;
	private CacheListener listener;

	public CacheBugReportTask(BugReportCache cache, CacheListener listener) {
		super();
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	protected final BugReport doInBackground(BugReport... bugreports) {
		return cacheBugReport(bugreports);
	}

	@Override
	protected final void onPostExecute(BugReport bugReport) {
		if (bugReport != null) {
			listener.onSuccess(bugReport);
		} else {
			listener.onFailure("Could not save issue to local DB cache");
		}
	}

	/**
	 * Null comes back when the first report is null or the insert throws; otherwise the same
	 * report is returned.
	 */
	private BugReport cacheBugReport(BugReport... bugreports) {
		BugReport bugReport = null;

		if (bugreports[0] != null) {
			try {
				InstabugLog.log("CacheBugReportTask: Caching bug");
				cache.insert(bugreports[0]);
				InstabugLog.log("CacheBugReportTask: Caching done");
			} catch (Exception e) {
				return bugReport;
			} finally {
				cache = null;
			}
		}

		bugReport = bugreports[0];

		return bugReport;
	}

}
