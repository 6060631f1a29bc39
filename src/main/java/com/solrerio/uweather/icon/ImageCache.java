package com.solrerio.uweather.icon;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley_merge.toolbox.ab;

/**
 * Process-wide singleton holding one request queue and image loader built from the application
 * context.
 */
public final class ImageCache {

  private static ImageCache instance = null;

  static int diskCacheSize = 50 * 1024 * 1024;
  static int imageQuality = 100;
  static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

  private com.android.volley_merge.toolbox.m imageLoader;
  private com.android.volley_merge.s requestQueue;

  /**
   * The application context is used so the singleton does not keep an Activity alive.
   */
  private ImageCache(Context context) {
    requestQueue = ab.a(context.getApplicationContext());
    imageLoader = new com.android.volley_merge.toolbox.m(requestQueue, new ImageCache2(this,context));
  }

  /**
   * Not synchronized; concurrent first calls from different threads could build two instances, so
   * call it from one thread.
   */
  public static ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache(context);
    }

    return instance;
  }

  public final com.android.volley_merge.s getRequestQueue() {
    return requestQueue;
  }

  public final com.android.volley_merge.toolbox.m getImageLoader() {
    return imageLoader;
  }

}
