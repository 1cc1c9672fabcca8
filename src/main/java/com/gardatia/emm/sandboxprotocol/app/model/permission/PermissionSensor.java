/*
 * Sensor permission with no fields beyond the base. readJson passes each key to readBaseJson and
 * skips the rest, writeJson writes base fields only, and equals defers to equalsBase.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 传感器权限
 */
public class PermissionSensor extends PermissionBase {

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            // Skipping unmatched values keeps the reader positioned on the next name; without it,
            // nextName would throw.
            if (readBaseJson(reader, name)) {
                continue;
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public PermissionSensor(){
        super(PermissionType.Sensor);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsBase(PermissionSensor.class, obj);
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
}
