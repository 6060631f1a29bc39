/*
 * Parcelable creator that rebuilds TencentWbShareContent objects by passing the Parcel straight to
 * their Parcel constructor.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 腾讯微博分享内容创建构造器
 */
final class TencentWbShareContentCreator implements Parcelable.Creator<TencentWbShareContent> {

	public final TencentWbShareContent createFromParcel(Parcel parcel) {
		return new TencentWbShareContent(parcel);
	}

	/**
	 * Only allocates the array; every slot starts as null.
	 */
	public final TencentWbShareContent[] newArray(int size) {
		return new TencentWbShareContent[size];
	}
}
