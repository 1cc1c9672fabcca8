/*
 * Models the phone permission as three controls (IMEI, number and settings), each starting at
 * Allow, with the base control derived from them. readJson and every setter end in fixControl,
 * which picks Forbidden when any of the three is active and Allow otherwise. writeJson stores only
 * the three values, without base fields, so the base control is recomputed on read. The parcel
 * carries the same three values in the same order as the JSON keys.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionPhone extends PermissionBase {

    /**
     * Public fields; writing them directly bypasses fixControl, so the base control would not
     * follow the change.
     */
    public PermissionControl ctlImei;
    public PermissionControl ctlNumber;
    public PermissionControl ctlSettings;

    /**
     * The base control is not derived here; it changes only once readJson or a setter calls
     * fixControl.
     */
    public PermissionPhone() {
        super(PermissionType.Phone);
        ctlImei = PermissionControl.Allow;
        ctlNumber = PermissionControl.Allow;
        ctlSettings = PermissionControl.Allow;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("imei", ctlImei.value);
            object.put("number", ctlNumber.value);
            object.put("settings", ctlSettings.value);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return object;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // Unknown keys are skipped and absent keys keep their current value, so a partial
            // object updates only the controls it names.
            String name = reader.nextName();
            if ("imei".equals(name)) {
                ctlImei = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("number".equals(name)) {
                ctlNumber = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("settings".equals(name)) {
                ctlSettings = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        fixControl();
    }

    private void fixControl() {
        // Example: IMEI active with number and settings inactive gives Forbidden.
        if (ctlImei.isActive() || ctlNumber.isActive() || ctlSettings.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "\t" +
                "imei:" + ctlImei + "\t" +
                "number:" + ctlNumber + "\t" +
                "settings:" + ctlSettings;
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        // After the base data the values follow the order imei, number, settings, and a reader
        // must match it.
        super.writeToParcel2(parcel);
        parcel.writeInt(ctlImei.value);
        parcel.writeInt(ctlNumber.value);
        parcel.writeInt(ctlSettings.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionPhone.class, o))
            return false;
        PermissionPhone phone = (PermissionPhone) o;
        return phone.ctlSettings == ctlSettings
                && phone.ctlNumber == ctlNumber
                && phone.ctlImei == ctlImei;
    }

    public PermissionControl getControlImei() {
        return ctlImei;
    }

    public PermissionControl getControlNumber() {
        return ctlNumber;
    }

    public PermissionControl getControlSettings() {
        return ctlSettings;
    }

    public void setControlImei(PermissionControl ctlImei) {
        this.ctlImei = ctlImei;
        fixControl();
    }

    public void setControlNumber(PermissionControl ctlNumber) {
        this.ctlNumber = ctlNumber;
        fixControl();
    }

    public void setControlSettings(PermissionControl ctlSettings) {
        this.ctlSettings = ctlSettings;
        fixControl();
    }
}
