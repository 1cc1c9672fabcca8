/*
 * Represents the notification permission with no state beyond the base class: JSON reading, JSON
 * writing and equality all delegate to the base helpers, and JSON keys the base reader does not
 * claim are skipped.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionNotification extends PermissionBase {
    public PermissionNotification() {
        super(PermissionType.Notification);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
        } catch (Throwable e) {
            // Any failure while writing the base fields surfaces as an IllegalStateException with
            // no cause.
            throw new IllegalStateException();
        }
        return json;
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
        return equalsBase(PermissionNotification.class, o);
    }
}
