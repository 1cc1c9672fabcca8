/*
 * Represents the media permission, which has no fields of its own. Conversion and comparison are
 * handled by the shared base helpers: readJson passes each key to readBaseJson and skips the rest,
 * writeJson writes only the base fields, and equals delegates to equalsBase.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 是否禁止读取多媒体数据
 */
public class PermissionMedia extends PermissionBase {
    public PermissionMedia() {
        super(PermissionType.Media);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String tagName = reader.nextName();
            if (readBaseJson(reader, tagName)) {
                // handled by readBaseJson
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object another) {
        if (!equalsBase(PermissionMedia.class, another)) {
            return false;
        }
        // The class check and the base fields in equalsBase are the whole test.
        return true;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }
}
