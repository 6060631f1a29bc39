/*
 * Lazily creates one process-wide Volley RequestQueue and an ImageLoader on top of it. The loader
 * is backed by a TwoLevelImageCache that receives this instance and the context. Both getters are
 * reachable only through getInstance. The static size, quality and format fields are
 * package-visible settings that this class does not read itself.
 */
package com.solrerio.uweather.icon;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.Volley;

public final class ImageCache {

  private static ImageCache instance = null;

  /**
   * 50 MiB, expressed in bytes.
   */
  static int diskCacheSize = 50 * 1024 * 1024;
  static int imageQuality = 100;
  static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

  private com.android.volley.toolbox.ImageLoader imageLoader;
  private com.android.volley.RequestQueue requestQueue;

  private ImageCache(Context context) {
    // The application context keeps the singleton queue from holding on to the Activity passed in.
    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, new TwoLevelImageCache(this,context));
  }

  public static ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache(context);
    }

    return instance;
  }

  public final com.android.volley.RequestQueue getRequestQueue() {
    return requestQueue;
  }

  public final com.android.volley.toolbox.ImageLoader getImageLoader() {
    return imageLoader;
  }

}
