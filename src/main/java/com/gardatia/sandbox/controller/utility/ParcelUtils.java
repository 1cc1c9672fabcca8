/*
 * Converts a Parcelable to and from raw Parcel bytes through a pooled Parcel that is recycled on
 * every path. Failures are logged and yield null. Marshalled parcels are not a stable format, so
 * bytes from toBytes are only meant for fromBytes with the matching Creator.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static Object fromBytes(byte[] data, Parcelable.Creator creator) {
        // The obtained Parcel is recycled once the method is done with it.
        Parcel parcel = Parcel.obtain();
        try {
            // Rewinding after unmarshall lets the creator read from the first byte; a null data
            // array fails here and returns null.
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        }catch (Throwable e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        return null;
    }

    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 1);
            return parcel.marshall();
        }catch (Throwable e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        return null;
    }
}
