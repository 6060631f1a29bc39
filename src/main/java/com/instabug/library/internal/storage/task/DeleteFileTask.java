/*
 * Deletes the file at the first path in the background and returns nothing.
 */
package com.instabug.library.internal.storage.task;

import android.os.AsyncTask;

import java.io.File;

public final class DeleteFileTask extends AsyncTask<String, Void, Void> {

	@Override
	protected final Void doInBackground(String... params) {
		return deleteFile(params);
	}

	private static Void deleteFile(String... params) {
		String path = params[0];

		try {
			// File.delete reports failure by returning false, which is ignored here.
			new File(path).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
