/*
 * Parcelable creator that rebuilds UMusic objects from a Parcel and allocates UMusic arrays.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐创建构造器
 */
final class UMusicCreator implements Parcelable.Creator<UMusic> {

	public final UMusic createFromParcel(Parcel parcel) {
		return new UMusic(parcel);
	}

	/**
	 * Allocates only; every slot stays null.
	 */
	public final UMusic[] newArray(int size) {
		return new UMusic[size];
	}
}
