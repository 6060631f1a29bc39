// Stand-in for the Umeng social SDK: a piece of music to share, by its address; parcelled through the SDK's own factory UMusicCreator.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class UMusic extends UrlMedia {
    public static final Parcelable.Creator<UMusic> CREATOR = new UMusicCreator();

    public UMusic(String url) {
        super(url);
    }

    UMusic(Parcel in) {
        super(in);
    }
}
