// Stand-in for the Umeng social SDK: a media to share given by its address, parcelled as address and title.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

abstract class UrlMedia extends ShareMedia implements Parcelable {
    final String url;

    UrlMedia(String url) {
        this.url = url;
    }

    UrlMedia(Parcel in) {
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
