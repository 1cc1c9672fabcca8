/*
 * Holds the document permission, adding one integer of document flags to the base fields. The
 * flags travel in JSON under dflags and take part in equals, while writeToParcel appends, after
 * the base data, two C strings from the adapter: an open-document class and an open-document
 * action.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionDocument extends PermissionBase {

    public int docFlags = 0;

    public PermissionDocument() {
        super(PermissionType.Document);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            // readJson reads the same dflags key, so both must change together.
            json.put("dflags", docFlags);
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
            if (readBaseJson(reader, name)) {

            } else if ("dflags".equals(name)) {
                docFlags = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        return super.toString() + "\tdflags:" + docFlags;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);

        // Without an adapter two null strings are written, so the parcel has the same number of
        // fields either way.
        if (sAdapter == null) {
            ProtocolWrapper.writeCString(dest, null);
            ProtocolWrapper.writeCString(dest, null);
        } else {
            // Null is passed as the default value to each adapter getter.
            ProtocolWrapper.writeCString(dest, sAdapter.getOpenDocClass(null));
            ProtocolWrapper.writeCString(dest, sAdapter.getOpenDocAction(null));
        }
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionDocument.class, o)
                && ((PermissionDocument) o).docFlags == docFlags;
    }

    public int getFlagsDoc() {
        return docFlags;
    }

    public void setDocFlag(int docFlags) {
        this.docFlags = docFlags;
    }
}
