/*
 * Wraps a String-to-String map so it can travel through a Parcel. writeToParcel flattens the map
 * with Parcel.writeMap, and CREATOR rebuilds it through the Parcel constructor with readHashMap. A
 * map that crosses a parcel therefore always comes back as a HashMap, whatever Map type was
 * wrapped.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableMap implements Parcelable {
    /**
     * The constructor stores the caller's map by reference, so later changes to that map are
     * visible through getMap.
     */
    public Map<String, String> mMap;

    public Map<String, String> getMap() {
        return mMap;
    }

    public ParcelableMap(Map<String, String> map) {
        mMap = map;
    }

    public ParcelableMap(Parcel in) {
        mMap = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mMap);
    }

    public static final Parcelable.Creator<ParcelableMap> CREATOR
            = new Parcelable.Creator<ParcelableMap>() {
        @Override
        public ParcelableMap createFromParcel(Parcel in) {
            return new ParcelableMap(in);
        }

        @Override
        public ParcelableMap[] newArray(int size) {
            return new ParcelableMap[size];
        }
    };
}
