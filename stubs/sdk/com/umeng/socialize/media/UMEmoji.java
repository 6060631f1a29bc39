// Stand-in for the Umeng social SDK: an animated emoji image to share, by its address; parcelled through the SDK's own factory UMEmoji$1.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class UMEmoji extends ShareMedia implements Parcelable {
    public static final Parcelable.Creator<UMEmoji> CREATOR = new UMEmoji$1();

    final String url;

    public UMEmoji(String url) {
        this.url = url;
    }

    UMEmoji(Parcel in) {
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
