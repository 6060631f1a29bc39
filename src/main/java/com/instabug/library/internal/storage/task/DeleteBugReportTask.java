/*
 * Deletes one bug report from the local cache in the background, then tells the listener on the
 * main thread: onSuccess with null, or onFailure with a message.
 */
package com.instabug.library.internal.storage.task;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.BugReportCache;
import com.instabug.library.internal.storage.listener.CacheListener;
import com.instabug.library.model.BugReport;

public final class DeleteBugReportTask extends AsyncTask<BugReport, Void, Boolean> {
	private BugReportCache cache;
	private CacheListener listener;

	public DeleteBugReportTask(BugReportCache cache, CacheListener listener) {
		super();
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(BugReport... bugreports) {
		return deleteBugReport(bugreports);
	}

	@Override
	protected final void onPostExecute(Boolean success) {
		super.onPostExecute(success);

		if (success) {
			listener.onSuccess(null);
		} else {
			listener.onFailure("Could not delete issue from local DB cache");
		}
	}

	/**
	 * Gives the cache's delete result; false when the first report is null or delete throws, and
	 * the cache reference is dropped either way.
	 */
	private Boolean deleteBugReport(BugReport... bugreports) {
		if (bugreports[0] != null) {
			try {
				return cache.delete(bugreports[0]);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cache = null;
			}
		}

		return false;
	}
}
