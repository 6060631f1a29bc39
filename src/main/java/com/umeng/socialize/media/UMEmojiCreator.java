/*
 * Rebuilds UMEmoji objects from a Parcel and allocates UMEmoji arrays for Android's Parcelable
 * unmarshalling.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

final class UMEmojiCreator implements Parcelable.Creator<UMEmoji> {

    @Override
    public final UMEmoji createFromParcel(final Parcel source) {
        // All field reading is left to UMEmoji's Parcel constructor.
        return new UMEmoji(source);
    }

    @Override
    public final UMEmoji[] newArray(final int size) {
        return new UMEmoji[size];
    }

}
