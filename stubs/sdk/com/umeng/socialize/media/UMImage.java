// Stand-in for the Umeng social SDK: an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends ShareMedia {
    final Bitmap image;
    /** Largest encoded size in bytes that a platform is sent. */
    float imageSizeLimit;

    public UMImage(Context context, Bitmap image) {
        this.image = image;
    }

    public void setImageSizeLimit(float imageSizeLimit) {
        this.imageSizeLimit = imageSizeLimit;
    }
}
