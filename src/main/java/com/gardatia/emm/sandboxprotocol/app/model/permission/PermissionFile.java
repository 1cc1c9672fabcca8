/*
 * Carries the file permission's encryption mode as a FileEncryptType on top of the base fields.
 * JSON stores the type's res string under mode and readJson maps it back through
 * FileEncryptType.getType, while the parcel stores the type's int value. With an adapter set,
 * writeToParcel and toString use the adapter's mapping of the mode, whereas equals and getModeType
 * use the stored value.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionFile extends PermissionBase {

    public FileEncryptType modeType = FileEncryptType.None;

    public PermissionFile() {
        super(PermissionType.File);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {}
            else if ("mode".equals(name)) {
                modeType = FileEncryptType.getType(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean isValid() {
        // Valid only if the base checks pass and FileEncryptType.isValid accepts the mode.
        return super.isValid() && FileEncryptType.isValid(modeType);
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // Both branches write one int; with an adapter it is the value of getEncryptMode(modeType)
        // instead of the stored type.
        if (sAdapter == null) {
            dest.writeInt(modeType.value);
        } else {
            dest.writeInt(getEncryptType().value);
        }
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("mode", modeType.res);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        return super.toString() +
                "\tmode:" + getEncryptType();
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionFile.class, o)) {
            return false;
        }
        PermissionFile other = (PermissionFile)o;
        return this.modeType == other.modeType;
    }

    private FileEncryptType getEncryptType() {
        // The stored mode is handed to the adapter, whose result is used; without an adapter the
        // stored mode is returned as is.
        if (sAdapter != null) {
            return sAdapter.getEncryptMode(modeType);
        } else {
            return modeType;
        }
    }

    public FileEncryptType getModeType() {
        return modeType;
    }

    public void setModeType(FileEncryptType type) {
        this.modeType = type;
    }
}
