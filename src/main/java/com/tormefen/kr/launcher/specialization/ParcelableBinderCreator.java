/*
 * Parcelable.Creator for ParcelableExtra: reads a strong binder from the parcel and casts it, and
 * builds typed arrays.
 */
package com.tormefen.kr.launcher.specialization;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableBinderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return (ParcelableExtra) parcel.readStrongBinder();
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableExtra[i];
    }
}
