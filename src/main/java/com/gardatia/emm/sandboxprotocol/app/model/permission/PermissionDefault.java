/*
 * Stands for any permission type that has no fields of its own: the caller picks the type in the
 * constructor, and JSON writing, reading and equality all go through the base helpers.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionDefault extends PermissionBase {

    public PermissionDefault(PermissionType type) {
        super(type);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The empty branch lets readBaseJson consume base names; every other name is skipped
            // so unknown keys do not break parsing.
            if (readBaseJson(reader, name)) {

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionDefault.class, o);
    }
}
