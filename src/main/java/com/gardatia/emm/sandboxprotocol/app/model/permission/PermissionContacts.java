/*
 * Models the contacts permission as two controls, one for queries and one for updates, and derives
 * the base control from them. readJson and both setters call fixControl, so the base control is
 * Forbidden whenever either control is active and Allow otherwise. JSON carries only the query and
 * update values, while the parcel writes the base data through writeToParcel2 followed by the two
 * control values.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionContacts extends PermissionBase {

    /**
     * 限制联系人检索。
     */
    public PermissionControl ctlQuery = PermissionControl.Allow;
    /**
     * 限制联系人更新。
     */
    public PermissionControl ctlUpdate = PermissionControl.Allow;

    public PermissionContacts() {
        super(PermissionType.Contacts);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            // No base fields are written here; after reading, fixControl rebuilds the base control
            // from these two values.
            json.put("query", ctlQuery.value);
            json.put("update", ctlUpdate.value);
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
            // readBaseJson is not consulted, so base keys in the input fall through to skipValue.
            if ("query".equals(name)) {
                ctlQuery = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("update".equals(name)) {
                ctlUpdate = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Runs after endObject so it sees both parsed controls; without it the base control would
        // keep its value from before the read.
        fixControl();
    }

    private void fixControl() {
        // A query control that is inactive with an active update control still yields Forbidden;
        // only two inactive controls give Allow.
        if (ctlQuery.isActive() || ctlUpdate.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public String toString() {
        return super.toString() +
                "\tquery:" + ctlQuery +
                "\tupdate:" + ctlUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel2(dest);
        dest.writeInt(ctlQuery.value);
        dest.writeInt(ctlUpdate.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionContacts.class, o)) {
            return false;
        }
        PermissionContacts contacts = (PermissionContacts)o;
        return (ctlUpdate == contacts.ctlUpdate) && (ctlQuery == contacts.ctlQuery);
    }

    public PermissionControl getControlQuery() {
        return ctlQuery;
    }

    public PermissionControl getControlUpdate() {
        return ctlUpdate;
    }

    public void setControlQuery(PermissionControl control) {
        ctlQuery = control;
        fixControl();
    }

    public void setControlUpdate(PermissionControl control) {
        ctlUpdate = control;
        fixControl();
    }
}
