/*
 * Stores bitmaps in a size-bounded DiskLruCache and reads them back by key, compressing with the
 * format and quality fixed at construction. Each entry has a single value at index 0, which put
 * writes and get decodes. If opening the cache fails, cache stays null and both methods do
 * nothing: put stores nothing and get returns null.
 */
package com.android.volley_merge.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A bitmap cache on disk, in a folder of the app's cache directory named after the given name.
 */
public class DiskBitmapCache {
    private DiskLruCache cache;
    private final Bitmap.CompressFormat format;
    private final int quality;

    public DiskBitmapCache(Context context, String name, int maxSize, Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
        // getName keeps only the last path segment, so a name "images/thumbs" gives the folder
        // "thumbs" directly under the cache directory.
        File dir = new File(context.getCacheDir(), new File(name).getName());
        try {
            // The cache is opened with app version 1 and one value per entry; maxSize is the byte
            // limit beyond which the least recently used entries are evicted.
            cache = DiskLruCache.open(dir, 1, 1, maxSize);
        } catch (IOException e) {
            cache = null;
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (cache == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = cache.edit(key);
            // edit returns null while another edit of the same key is still open, and this bitmap
            // is then not stored.
            if (editor == null) {
                return;
            }
            OutputStream out = editor.newOutputStream(0);
            boolean written = bitmap.compress(format, quality, out);
            out.close();
            // Only a completed compression is committed; abort discards the partial file, so get
            // can never return a half-written image.
            if (written) {
                editor.commit();
                cache.flush();
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            // the bitmap is only kept in memory
        }
    }

    public Bitmap get(String key) {
        if (cache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.getInputStream(0);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The snapshot is closed once decodeStream has read the whole stream.
            snapshot.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
