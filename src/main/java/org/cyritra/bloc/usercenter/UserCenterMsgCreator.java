/*
 * Rebuilds UserCenterMsg objects from a Parcel and makes arrays of them for Android's Parcelable
 * handling, through the raw Creator interface.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCenterMsgCreator implements Parcelable.Creator {
	public UserCenterMsg createMsg(final Parcel source) {
		return new UserCenterMsg(source) ;
	}
	@Override
	public Object createFromParcel(Parcel source) {
		return createMsg(source) ;
	}
	public UserCenterMsg[] newMsgArray(final int count) {
		return new UserCenterMsg[count] ;
	}
	@Override
	public Object[] newArray(int size) {
		return newMsgArray(size) ;
	}
	
}
