/*
 * SDP marker permission with no fields of its own. JSON reading and writing go through the base
 * helpers only, and equalsBase decides equality.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 用于标识是否是SDP
 */
public class PermissionSdp extends PermissionBase {

    public PermissionSdp(){
        super(PermissionType.Sdp);
    }

    @Override
    public JSONObject writeJson() {
        final JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            return json;
        }catch (Throwable e){
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            // The empty branch means readBaseJson has consumed the value; every other key is
            // skipped.
            if (readBaseJson(reader, name)){
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel dest, String newPkgName) {
        // This two-argument parcel overload writes exactly what the single-argument base
        // writeToParcel writes.
        super.writeToParcel(dest);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsBase(PermissionSdp.class, obj);
    }
}
