/*
 * Parcelable creator that turns a Parcel back into a UMVideo.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频创建构造器
 */
final class UMVideoCreator implements Parcelable.Creator<UMVideo> {

	/**
	 * The UMVideo Parcel constructor decides which fields are read and in what order.
	 */
	public final UMVideo createFromParcel(Parcel parcel) {
		return new UMVideo(parcel);
	}

	public final UMVideo[] newArray(int size) {
		return new UMVideo[size];
	}
}
