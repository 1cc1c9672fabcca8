/*
 * Contract for models written into a Parcel with a type tag from the constants below and a
 * declared size.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.os.Parcel;

public interface IUUParcelable {
    int sParcelableTypeAction       = 1;
    int sParcelableTypePermission   = 2;
    int sParcelableTypeConfig       = 3;
    int sParcelableTypeReport       = 4;
    int sParcelableTypePermissions   = 5;
    int sParcelableTypeBundle   = 6;

    int typeToParcel();
    int sizeToParcel();
    void writeToParcel(Parcel parcel);
}
