/*
 * Represents the mail permission, which has no fields of its own, so JSON reading, writing and
 * equality all go through the base helpers. readJson lets readBaseJson take the keys it knows and
 * skips every other key, so unknown keys never break parsing. equals reduces to equalsBase called
 * with this class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 获取本机邮件信息：
 */
public class PermissionMail extends PermissionBase {
    public PermissionMail() {
        super(PermissionType.Mail);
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
        if (!equalsBase(PermissionMail.class, another)) {
            return false;
        }
        // Once equalsBase passes there is nothing left to compare, so only the base fields decide
        // equality.
        return true;
    }
}
