/*
 * Carries a location snapshot: latitude and longitude, seven int identifiers and a bssid string,
 * next to the base permission fields. writeJson nests these under the key "act" and turns every
 * number into a string. readJson passes the "act" object to readAct, which parses those strings
 * back. writeToParcel writes the base first, then the two doubles, the seven ints and last bssid
 * through ProtocolWrapper.writeCString, and a reader must follow that fixed order. equals compares
 * the base, every int, bssid through strEquals and both doubles with ==.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 手机定位:
 */
public class PermissionLocation extends PermissionBase {
    public int sid;
    public int bsid;
    public int nid;
    public String bssid;
    public double latitude; // 最大正纬 90, 最小负纬 -90
    public double longitude;// 经度  180
    public int cid;
    public int lac;  // 运营商区域信息
    public int mcc;  // 运营商区域信息
    public int mnc;  // 运营商区域信息

    public PermissionLocation() {
        super(PermissionType.Location);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            JSONObject childJson = new JSONObject();
            // Numbers are stored as strings, so a latitude of 31.5 becomes "31.5" and a cid of 0
            // becomes "0". readAct reads them back with nextString.
            childJson.put("latitude", String.valueOf(latitude));
            childJson.put("longitude", String.valueOf(longitude));
            childJson.put("cid", String.valueOf(cid));
            childJson.put("lac", String.valueOf(lac));
            childJson.put("mcc", String.valueOf(mcc));
            childJson.put("mnc", String.valueOf(mnc));
            childJson.put("sid", String.valueOf(sid));
            childJson.put("bsid", String.valueOf(bsid));
            childJson.put("nid", String.valueOf(nid));
            // Putting a null bssid into org.json removes the key, so the key is absent. readAct
            // then leaves bssid at whatever value it already held.
            childJson.put("bssid", bssid);
            json.put("act", childJson);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public boolean equals(Object another) {
        if (!equalsBase(PermissionLocation.class, another)) {
            return false;
        }
        PermissionLocation right = (PermissionLocation) another;
        // The doubles are compared with ==, so a NaN latitude never equals itself, and 0.0 equals
        // -0.0.
        return sid == right.sid
                && cid == right.cid
                && mcc == right.mcc
                && mnc == right.mnc
                && lac == right.lac
                && bsid == right.bsid
                && nid == right.nid
                && PermissionBase.strEquals(bssid, right.bssid)
                && latitude == right.latitude
                && longitude == right.longitude;
    }


    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            final String tagName = reader.nextName();
            if (readBaseJson(reader, tagName)) {
                // handled by readBaseJson
            } else if ("act".equals(tagName)) {
                // readAct consumes the whole nested object, including its closing brace, so the
                // outer loop resumes at the next name.
                readAct(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel dst) {
        super.writeToParcel(dst);
        // Parcel order is latitude, longitude, cid, lac, mcc, mnc, sid, bsid, nid, bssid. This
        // differs from the order of the setLocation parameters.
        dst.writeDouble(latitude);
        dst.writeDouble(longitude);
        dst.writeInt(cid);
        dst.writeInt(lac);
        dst.writeInt(mcc);
        dst.writeInt(mnc);
        dst.writeInt(sid);
        dst.writeInt(bsid);
        dst.writeInt(nid);
        ProtocolWrapper.writeCString(dst, bssid);
    }


    private void readAct(JsonReader reader) throws IOException {
        // beginObject sits outside the try, so an "act" value that is not an object fails the
        // whole readJson instead of being skipped.
        reader.beginObject();
        try {
            while (reader.hasNext()) {
                final String tagName = reader.nextName();
                if ("latitude".equals(tagName)) {
                    String value = reader.nextString();
                    // An empty string leaves the field at its current value, so "" keeps 0.0 on a
                    // fresh object.
                    if (!TextUtils.isEmpty(value)) {
                        // A non-numeric string throws NumberFormatException. The catch below then
                        // skips the rest of "act", and fields already read stay set.
                        latitude = Double.valueOf(value);
                    }
                } else if ("longitude".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        longitude = Double.valueOf(value);
                    }
                } else if ("cid".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        // Integer parsing rejects decimals such as "3.5" and values outside the
                        // int range. Both errors also land in the catch below.
                        cid = Integer.valueOf(value);
                    }
                } else if ("lac".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        lac = Integer.valueOf(value);
                    }
                } else if ("mcc".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        mcc = Integer.valueOf(value);
                    }
                } else if ("mnc".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        mnc = Integer.valueOf(value);
                    }
                } else if ("sid".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        sid = Integer.valueOf(value);
                    }
                } else if ("bsid".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        bsid = Integer.valueOf(value);
                    }
                } else if ("nid".equals(tagName)) {
                    String value = reader.nextString();
                    if (!TextUtils.isEmpty(value)) {
                        nid = Integer.valueOf(value);
                    }
                } else if ("bssid".equals(tagName)) {
                    // bssid is taken as given, even when empty. A JSON null here makes nextString
                    // throw, and the catch handles it.
                    bssid = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
        } catch (Throwable e) {
            // The error is only printed. readJson then carries on with the remaining keys of the
            // outer object.
            e.printStackTrace();
            // The rest of "act" is skipped so that endObject finds the object's end.
            while (reader.hasNext()) {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        // Lists longitude before latitude, unlike writeJson and the parcel.
        return super.toString()
                + "\tlongitude:" + longitude
                + "\tlatitude:" + latitude
                + "\tcid:" + cid
                + "\tlac:" + lac
                + "\tmcc:" + mcc
                + "\tmnc:" + mnc
                + "\tsid:" + sid
                + "\tbsid:" + bsid
                + "\tnid:" + nid
                + "\tbssid:" + bssid
                ;
    }

    public int getSid() {
        return sid;
    }

    public int getBsid() {
        return bsid;
    }

    public int getNid() {
        return nid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCid() {
        return cid;
    }

    public int getLac() {
        return lac;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public String getBssid() {
        return bssid;
    }

    /**
     * Parameters follow the field declaration order (sid, bsid, nid first), not the parcel or JSON
     * order. Callers must match this order position by position.
     */
    public void setLocation(int sid, int bsid, int nid, double latitude, double longitude,
                            int cid, int lac, int mcc, int mnc, String bssid) {
        this.sid = sid;
        this.bsid = bsid;
        this.nid = nid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cid = cid;
        this.lac = lac;
        this.mcc = mcc;
        this.mnc = mnc;
        this.bssid = bssid;
    }
}
