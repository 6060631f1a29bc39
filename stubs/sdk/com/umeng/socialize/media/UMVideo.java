// Stand-in for the Umeng social SDK: a video to share, by its address; parcelled through the SDK's own factory UMVideoCreator.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class UMVideo extends UrlMedia {
    public static final Parcelable.Creator<UMVideo> CREATOR = new UMVideoCreator();

    public UMVideo(String url) {
        super(url);
    }

    UMVideo(Parcel in) {
        super(in);
    }
}
