/*
 * Carries a config permission with only the base fields: writeJson writes them through
 * writeBaseJson, readJson lets readBaseJson take each name and skips the rest, and equals relies
 * wholly on equalsBase with this class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionConfig extends PermissionBase {

    public PermissionConfig() {
        super(PermissionType.Config);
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
            // Names not handled by readBaseJson are skipped, so extra keys never stop parsing.
            if (readBaseJson(reader, name)) {}
            else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionConfig.class, o);
    }
}
