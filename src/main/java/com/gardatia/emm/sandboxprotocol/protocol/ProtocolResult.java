/*
 * Wraps a reply Bundle from a provider call and reads its App-keyed fields with fixed defaults;
 * ProtocolSender builds one only for a non-null reply.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

import android.os.Bundle;
import android.os.Parcel;

public class ProtocolResult {
    /**
     * The caller's bundle is kept as it is, not copied, and is exposed directly.
     */
    public final Bundle _data;

    public ProtocolResult(Bundle bundle) {
        if (bundle == null) {
            throw new RuntimeException("ProtocolResult b = null");
        }
        _data = bundle;
    }

    public int getErrorCode() {
        // -1 when the key is missing, the same default sendToProvider uses.
        return _data.getInt(ProtocolConst.App.sKeyErrCode, -1);
    }

    public String getErrorMessage() {
        return _data.getString(ProtocolConst.App.sKeyErrMsg);
    }

    public int getSessionId() {
        return _data.getInt(ProtocolConst.App.sKeyToken, 0);
    }

    public byte[] getParcelData() {
        return _data.getByteArray(ProtocolConst.App.sKeyPclData);
    }

    /**
     * Returns a new Parcel rewound to position 0, which the caller must recycle. Missing or empty
     * data yields null, and so does an unmarshall failure, in which case the partly filled Parcel
     * is recycled.
     */
    public Parcel getParcel() {
        Parcel ret = null;
        byte[] data = null;
        try {
            data = _data.getByteArray(ProtocolConst.App.sKeyPclData);
            if (data == null || data.length <= 0) {
            } else {
                ret = Parcel.obtain();
                ret.unmarshall(data, 0, data.length);
                ret.setDataPosition(0);
            }
        } catch (Throwable e) {
            if (ret != null) {
                ret.recycle();
                ret = null;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        // Only the data length is printed, 0 when absent.
        byte[] data = getParcelData();
        StringBuilder builder = new StringBuilder();
        builder.append("ProtocolResult:{")
                .append("errCode: ").append(getErrorCode()).append(", ")
                .append("errMsg: ").append(getErrorMessage()).append(", ")
                .append("sid: ").append(getSessionId()).append(", ")
                .append("pcl: ").append(data != null ? data.length : 0)
                .append("}");
        return builder.toString();
    }
}
