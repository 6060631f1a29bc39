/*
 * Writes changes to one cached bug report in the background, then passes the report to the
 * listener's onSuccess, or calls onFailure when nothing comes back.
 */
package com.instabug.library.internal.storage.task;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.BugReportCache;
import com.instabug.library.internal.storage.listener.CacheListener;
import com.instabug.library.model.BugReport;

public final class UpdateBugReportTask extends AsyncTask<BugReport, Void, BugReport> {
	private BugReportCache cache;
	private CacheListener listener;

	public UpdateBugReportTask(BugReportCache cache, CacheListener listener) {
		super();
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	protected final BugReport doInBackground(BugReport... bugreports) {
		return updateBugReport(bugreports);
	}

	@Override
	protected final void onPostExecute(BugReport bugReport) {
		if (bugReport != null) {
			listener.onSuccess(bugReport);
		} else {
			listener.onFailure("Could not update issue in local DB cache");
		}

		cache = null;

		super.onPostExecute(bugReport);
	}

	/**
	 * Returns the report only when cache.update gives true; a null report, a false result or a
	 * thrown exception all give null.
	 */
	private BugReport updateBugReport(BugReport... bugreports) {
		if (bugreports[0] != null) {
			try {
				if (cache.update(bugreports[0])) {
					return bugreports[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cache reference is dropped after use, whether the update succeeded or threw.
				cache = null;
			}
		}

		return null;
	}

}
