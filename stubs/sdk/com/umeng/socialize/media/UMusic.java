// Stand-in for the Umeng social SDK: a piece of music to share, by its address; parcelled through the SDK's own factory UMusicCreator.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class UMusic extends ShareMedia implements Parcelable {
    public static final Parcelable.Creator<UMusic> CREATOR = new UMusicCreator();

    final String url;

    public UMusic(String url) {
        this.url = url;
    }

    UMusic(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
