package com.tormefen.kr.launcher.specialization;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Travels in a Parcel as a binder to itself, so it passes only inside this process;
 * ParcelableBinderCreator reads it back.
 */
public class ParcelableExtra extends Binder implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ParcelableBinderCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStrongBinder(this);
	}
}
