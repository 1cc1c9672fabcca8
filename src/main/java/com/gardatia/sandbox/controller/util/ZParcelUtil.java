/*
 * Converts Parcelable objects to and from raw byte arrays through a pooled Parcel. getParcelBytes
 * marshals an object, and createFromByte rebuilds one with a matching Creator. Both recycle the
 * Parcel and return null on any failure, including null input.
 */
package com.gardatia.sandbox.controller.util;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class ZParcelUtil {

    public static <T> T createFromByte(byte[] data, Parcelable.Creator<T> creator) {
        try {
            @SuppressLint("ParcelClassLoader") Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(data, 0, data.length);
                // unmarshall leaves the position at the end, so it is rewound before the creator
                // reads.
                parcel.setDataPosition(0);
                return creator.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        }
    }

    public static byte[] getParcelBytes(Parcelable parcelable) {
        try {
            @SuppressLint("ParcelClassLoader") Parcel parcel = Parcel.obtain();
            try {
                parcelable.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        }
    }

}
