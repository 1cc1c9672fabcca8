/*
 * Carries an SSO permission that has no fields of its own, so JSON read and write handle only the
 * base keys and skip anything else. The parcel form is the base record followed by one string: the
 * adapter's SSO database path, or null when no adapter is set.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 管理SSO相关权限
 *
 */
public class PermissionSso extends PermissionBase {
    public PermissionSso() {
        super(PermissionType.Sso);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject root = new JSONObject();
        try {
            writeBaseJson(root);
            return root;
        }catch(Throwable e){

        }
        throw new IllegalStateException();
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while(reader.hasNext()){
            final String name = reader.nextName();
            if(readBaseJson(reader, name)) continue;
            reader.skipValue();
        }
        reader.endObject();
    }

    /**
     * The path is requested from the adapter with a null fallback argument.
     */
    @Override
    public void writeToParcel(Parcel dest, String pkg) {
        super.writeToParcel(dest);
        if(sAdapter == null){
            ProtocolWrapper.writeCString(dest, null);
        }else{
            ProtocolWrapper.writeCString(dest, sAdapter.getSsoDbPath(null));
        }
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionSso.class, o);
    }
}
