/*
 * Models SMS access as three separate controls for query, send and update, each a
 * PermissionControl defaulting to Allow. Each path here that changes one of them, readJson and the
 * three setters, then calls fixControl(). fixControl() sets the overall control in the base to
 * Forbidden if any one reports active and to Allow otherwise, so the overall value follows the
 * three.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 限制短信操作权限
 *
 */
public class PermissionSms extends PermissionBase {


    public PermissionControl ctlGet = PermissionControl.Allow;
    public PermissionControl ctlSend = PermissionControl.Allow;
    public PermissionControl ctlUpdate = PermissionControl.Allow;

    public PermissionSms() {
        super(PermissionType.Sms);
    }

    /**
     * Only the three control keys are written, with no base fields. This matches readJson, which
     * skips every other key.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("query", ctlGet.value);
            root.put("send", ctlSend.value);
            root.put("update", ctlUpdate.value);
            return root;
        } catch (Throwable e) {

        }
        throw new IllegalStateException();
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        String name;
        reader.beginObject();
        while (reader.hasNext()) {
            name = reader.nextName();
            if ("query".equals(name)) {
                ctlGet = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("send".equals(name)) {
                ctlSend = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("update".equals(name)) {
                ctlUpdate = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();
        // This runs after the whole object is read, so the overall control reflects the final
        // values. A key missing from the input leaves that control at its previous value.
        fixControl();
    }

    /**
     * For example, query Allow, send active and update Allow sets Forbidden; all three inactive
     * sets Allow.
     */
    private void fixControl() {
        //修复控制强度
        if(ctlGet.isActive() || ctlSend.isActive() || ctlUpdate.isActive()){
            setControl(PermissionControl.Forbidden);
        }else{
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(super.toString());
        sb.append("\tsend:").append(ctlSend);
        sb.append("\tupdate:").append(ctlUpdate);
        sb.append("\tquery:").append(ctlGet);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // The base record goes through writeToParcel2, then send, query and update are written in
        // that order, which differs from the JSON key order.
        super.writeToParcel2(dest);
        dest.writeInt(ctlSend.value);
        dest.writeInt(ctlGet.value);
        dest.writeInt(ctlUpdate.value);
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionSms.class, o)) {
            PermissionSms other = (PermissionSms) o;
            return (ctlGet == other.ctlGet) && (ctlUpdate == other.ctlUpdate) && (ctlSend == other.ctlSend);
        }
        return false;
    }

    public PermissionControl getControlSend() {
        return ctlSend;
    }

    public PermissionControl getControlGet() {
        return ctlGet;
    }

    public PermissionControl getControlUpdate() {
        return ctlUpdate;
    }

    /**
     * Each setter re-derives the overall control at once, so callers need no separate fix-up call.
     */
    public void setControlSend(PermissionControl ctl){
        ctlSend = ctl;
        fixControl();
    }

    public void setControlGet(PermissionControl ctl){
        ctlGet = ctl;
        fixControl();
    }

    public void setControlUpdate(PermissionControl ctl){
        ctlUpdate = ctl;
        fixControl();
    }
}
