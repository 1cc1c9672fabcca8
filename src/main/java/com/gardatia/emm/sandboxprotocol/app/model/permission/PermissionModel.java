/*
 * Holds a manufacturer string and a model string next to the base permission fields. Only
 * writeToParcel and equals use them. writeJson writes just the base fields, and readJson skips
 * every key readBaseJson does not take, so both strings keep whatever the setters put there. The
 * parcel gets the base, then the manufacturer, then the model, each through
 * ProtocolWrapper.writeCString.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 手机型号信息:
 */
public class PermissionModel extends PermissionBase {
    // 设备厂商
    public String phoneManu;
    // 设备型号
    public String phoneModel;

    public PermissionModel() {
        super(PermissionType.Model);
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
                // No key here fills the manufacturer or model; any such key in the JSON is
                // skipped.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel dst) {
        super.writeToParcel(dst);
        // The manufacturer comes before the model, and a reader of the parcel must take them in
        // that order.
        ProtocolWrapper.writeCString(dst, phoneManu);
        ProtocolWrapper.writeCString(dst, phoneModel);
    }

    @Override
    public boolean equals(Object another) {
        if (!equalsBase(PermissionModel.class, another)) {
            return false;
        }
        PermissionModel right = (PermissionModel) another;
        // Both strings must match through strEquals, the same helper the location record uses for
        // bssid.
        return strEquals(phoneManu, right.phoneManu)
                && strEquals(phoneModel, right.phoneModel);
    }

    public String getPhoneManu() {
        return phoneManu;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneManu(String phoneManu) {
        this.phoneManu = phoneManu;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
