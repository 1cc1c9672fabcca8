package com.gardatia.emm.sandboxprotocol.protocol;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxGlobal;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The parcel layout the sandbox engine reads: strings as NUL-terminated UTF-8 byte arrays (null
 * stays null), byte blocks as byte arrays, and a model as its type, its entry count and its
 * entries.
 */
public class ProtocolWrapper {

    public static void writeCString(Parcel parcel, String value) {
        if (value == null) {
            parcel.writeByteArray(null);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        parcel.writeByteArray(Arrays.copyOf(bytes, bytes.length + 1));
    }

    public static String readCString(Parcel parcel) {
        byte[] bytes = parcel.createByteArray();
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == 0) {
            length--;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    public static void writeCBytes(Parcel parcel, byte[] bytes) {
        parcel.writeByteArray(bytes);
    }

    public static void writeBytes(Parcel parcel, byte[] bytes) {
        parcel.writeByteArray(bytes);
    }

    public static void writeParcelable(Parcel parcel, IUUParcelable parcelable) {
        parcel.writeInt(parcelable.typeToParcel());
        parcel.writeInt(parcelable.sizeToParcel());
        parcelable.writeToParcel(parcel);
    }

    public static byte[] parcelable2Bytes(IUUParcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            writeParcelable(parcel, parcelable);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /** The global block first, then the app's permissions. */
    public static void writeToParcel(SandboxGlobal global, SandboxPermission permission, Parcel parcel) {
        writeParcelable(parcel, global);
        writeParcelable(parcel, permission);
    }
}
