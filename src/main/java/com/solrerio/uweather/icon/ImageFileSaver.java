/*
 * Saves a bitmap as a full-quality JPEG under the given file name in the public DCIM directory.
 * The result is true only if the directory exists or could be made, the file could be opened, and
 * compress reported success.
 */
package com.solrerio.uweather.icon;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as JPEG into the public DCIM folder, the path ShareHelper hands to the media
 * scanner afterwards.
 */
final class ImageFileSaver {
    private ImageFileSaver() {
    }

    static boolean saveBitmap(Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // If DCIM is missing and mkdirs fails, the method returns false before any file is
        // touched.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // A file of the same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("ImageFileSaver", e.toString());
            return false;
        } finally {
            // Runs on success and on failure; a close error is only logged and does not change the
            // result already chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("ImageFileSaver", e.toString());
                }
            }
        }
    }
}
