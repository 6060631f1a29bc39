/*
 * Decodes the image file at the first path into a Bitmap off the main thread.
 */
package com.instabug.library.internal.storage.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class DecodeBitmapTask extends AsyncTask<String, Void, Bitmap> {

	@Override
	protected Bitmap doInBackground(String... img) {
		return BitmapFactory.decodeFile(img[0]);
	}
}
