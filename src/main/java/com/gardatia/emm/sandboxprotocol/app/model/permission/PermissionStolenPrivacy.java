/*
 * Carries a privacy alert switch with no fields beyond the base ones. readJson consumes base keys
 * and skips any other, writeJson emits only the base fields, and equality is the base comparison
 * for this exact class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 隐私侵犯告警开关
 *
 */
public class PermissionStolenPrivacy extends PermissionBase {
    public PermissionStolenPrivacy() {
        super(PermissionType.Privacy);
    }

    /**
     * Any failure while writing becomes an IllegalStateException.
     */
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

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionStolenPrivacy.class, o);
    }
}
