// Stand-in for the Umeng social SDK: a text share to Tencent Weibo; parcelled through the SDK's own factory TencentWbShareContentCreator.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class TencentWbShareContent extends ShareMedia implements Parcelable {
    public static final Parcelable.Creator<TencentWbShareContent> CREATOR = new TencentWbShareContentCreator();

    final String shareContent;

    public TencentWbShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    TencentWbShareContent(Parcel in) {
        shareContent = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(shareContent);
        out.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
