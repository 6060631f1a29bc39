/*
 * Serves bitmaps to Volley's ImageLoader from a small in-memory LRU cache backed by a disk cache.
 * putBitmap writes to both levels. getBitmap tries memory first and falls back to disk only on a
 * miss, without copying a disk hit back into memory.
 */
package com.solrerio.uweather.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class TwoLevelImageCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

	final ImageCache manager;

	/** 用于创建磁盘缓存的上下文 */
	final Context context;

	/** 磁盘缓存 */
	com.android.volley_merge.toolbox.DiskBitmapCache diskCache;

	/** 内存缓存 */
	public LruCache<String, Bitmap> memoryCache;

	TwoLevelImageCache(ImageCache manager, Context ctx) {
		this.manager = manager;
		this.context = ctx;

		// 初始化磁盘缓存
		diskCache = new com.android.volley_merge.toolbox.DiskBitmapCache(context, context.getPackageCodePath(),
				ImageCache.diskCacheSize, ImageCache.compressFormat,
				ImageCache.imageQuality);

		// 初始化内存缓存
		memoryCache = new LruCache<String, Bitmap>(10);
	}

	@Override
	public void putBitmap(String key, Bitmap value) {
		// With LruCache's default size of one per entry, the memory level holds at most ten
		// bitmaps.
		memoryCache.put(key, value);
		// Disk keys combine String.hashCode with hashKey, and getBitmap builds the same form, so
		// both must change together. For "a" both hashes are 97, giving "97-97".
		key = key.hashCode() + "-" + hashKey(key);
		diskCache.put(key, value);
	}

	@Override
	public Bitmap getBitmap(String key) {
		Bitmap bmp;

		bmp = memoryCache.get(key);
		if (bmp == null) {
			key = key.hashCode() + "-" + hashKey(key);
			bmp = diskCache.get(key);
		}
		return bmp;
	}

	/**
	 * 计算用于磁盘缓存键的哈希值
	 * 
	 * @return hash值
	 */
	private static int hashKey(String s) {
		int hash = 0;
		int length = s.length();
		for (int i = 0; i < length; i++) {
			if ((i & 0x1) == 0) {
				hash ^= ((hash << 7) ^ s.charAt(i) ^ (hash >> 3));
			} else {
				hash ^= (~((hash << 11) ^ s.charAt(i) ^ (hash >> 5)));
			}
		}
		return hash;
	}
}
