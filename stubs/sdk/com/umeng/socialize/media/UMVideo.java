// Stand-in for the Umeng social SDK: a video to share, by its address; parcelled through the SDK's own factory UMVideoCreator.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class UMVideo extends ShareMedia implements Parcelable {
    public static final Parcelable.Creator<UMVideo> CREATOR = new UMVideoCreator();

    final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    UMVideo(Parcel in) {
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
