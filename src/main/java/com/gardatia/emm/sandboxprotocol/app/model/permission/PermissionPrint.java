/*
 * Represents the print permission with only the base-class state: reading, writing and equality
 * all go through the base helpers, and JSON keys the base reader does not claim are skipped.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionPrint extends PermissionBase {
    public PermissionPrint() {
        super(PermissionType.Print);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (!readBaseJson(reader, name))
                reader.skipValue();
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionPrint.class, o);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            // A failure here is rethrown as IllegalStateException without its cause.
            writeBaseJson(json);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }
}
