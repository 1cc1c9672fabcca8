/*
 * Models web access with two controls, one for the URL black and white list and one for URL
 * recording. After JSON reading and after either setter, fixControl recalculates the overall
 * control: Forbidden when either control is active, otherwise Allow. When the Parcel is written,
 * the adapter can replace the list control with PermissionControl.List.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionWeb extends PermissionBase {
    /**
     * Both controls start as Allow, so a new instance begins with an overall control of Allow only
     * after fixControl has run.
     */
    public PermissionControl ctlUrlBW = PermissionControl.Allow;
    public PermissionControl ctlUrlRecord = PermissionControl.Allow;

    public PermissionWeb() {
        super(PermissionType.Web);
    }

    /**
     * Only the two control values are written, each as its int value.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("urlbw", ctlUrlBW.value);
            json.put("urlrcd", ctlUrlRecord.value);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        return super.toString()
                + "\turlbw:" + ctlUrlBW
                + "\turlrcd:" + ctlUrlRecord;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // The incoming "urlbw" value is read past and discarded, and the control is set to
            // Allow whatever the JSON holds.
            if ("urlbw".equals(name)) {
                reader.skipValue();
                ctlUrlBW = PermissionControl.Allow;

            } else if ("urlrcd".equals(name)) {
                ctlUrlRecord = PermissionControl.valueOfJson(reader.nextInt());

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // This runs after endObject, so the overall control is based on both fields as finally
        // read.
        fixControl();
    }

    /**
     * With ctlUrlBW Allow and ctlUrlRecord active, the result is Forbidden; only when both are
     * inactive is the result Allow.
     */
    private void fixControl() {
        if (ctlUrlBW.isActive() || ctlUrlRecord.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public void writeToParcel(Parcel p) {
        super.writeToParcel2(p);
        if (sAdapter != null) {
            // When the adapter reports URL control, PermissionControl.List.value is written in
            // place of ctlUrlBW; the field itself is left unchanged.
            p.writeInt(sAdapter.isUrlCtrl(false) ? PermissionControl.List.value : ctlUrlBW.value);
        } else {
            p.writeInt(ctlUrlBW.value);
        }
        p.writeInt(ctlUrlRecord.value);
    }

    /**
     * The two controls are compared by identity, which works for enum constants.
     */
    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionWeb.class, o)
                && (this.ctlUrlBW == ((PermissionWeb) o).ctlUrlBW)
                && (this.ctlUrlRecord == ((PermissionWeb) o).ctlUrlRecord);
    }

    /**
     * Getters of the two web controls; they only return the field.
     */
    public PermissionControl getControlUrlBW() {
        return ctlUrlBW;
    }

    public PermissionControl getControlUrlRecord() {
        return ctlUrlRecord;
    }

    /**
     * Both setters call fixControl, so the overall control always follows the latest values set
     * here.
     */
    public void setControlUrlBW(PermissionControl urlBW) {
        ctlUrlBW = urlBW;
        fixControl();
    }

    public void setControlUrlRecord(PermissionControl urlRecord) {
        ctlUrlRecord = urlRecord;
        fixControl();
    }
}
