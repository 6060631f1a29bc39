// Stand-in for the Umeng social SDK: an animated emoji image to share, by its address; parcelled through the SDK's own factory UMEmojiCreator.
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

public class UMEmoji extends UrlMedia {
    public static final Parcelable.Creator<UMEmoji> CREATOR = new UMEmojiCreator();

    public UMEmoji(String url) {
        super(url);
    }

    UMEmoji(Parcel in) {
        super(in);
    }
}
