/*
 * Models the network permission as four controls (wifi, wifi switch, mobile and mobile switch),
 * each starting at Allow, and keeps the inherited base control in step with them. readJson and the
 * four setters each end in fixControl. fixControl sets the base control to Forbidden when any of
 * the four controls is active, and to Allow otherwise. writeJson emits only the four control
 * values and no base fields, so the base control is rebuilt from them on read rather than stored.
 * writeToParcel sends the same four values in its own order, and may replace the wifi and mobile
 * values with List when an adapter is present.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionNetwork extends PermissionBase {

    /**
     * These fields are public, but assigning them directly skips fixControl and leaves the base
     * control stale, so change them through the setters.
     */
    public PermissionControl ctlWifi;
    public PermissionControl ctlWifiSwitch;
    public PermissionControl ctlMobile;
    public PermissionControl ctlMobileSwitch;

    /**
     * Does not call fixControl, so the base control stays as the superclass constructor left it
     * until readJson or a setter runs.
     */
    public PermissionNetwork() {
        super(PermissionType.Network);
        ctlWifi = PermissionControl.Allow;
        ctlWifiSwitch = PermissionControl.Allow;
        ctlMobile = PermissionControl.Allow;
        ctlMobileSwitch = PermissionControl.Allow;
    }

    @Override
    public JSONObject writeJson() {
        // Any failure from put becomes an IllegalStateException with no message or cause.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", ctlMobile.value);
            object.put("wifi", ctlWifi.value);
            object.put("m_switch", ctlMobileSwitch.value);
            object.put("w_switch", ctlWifiSwitch.value);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return object;
    }

    @Override
    public String toString() {
        return super.toString() + "\t" +
                "mobile:" + ctlMobile + "\t" +
                "wifi:" + ctlWifi + "\t" +
                "m_switch:" + ctlMobileSwitch + "\t" +
                "w_switch:" + ctlWifiSwitch;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys may come in any order; unknown keys are skipped and absent keys keep their
            // current value.
            String name = reader.nextName();
            if ("mobile".equals(name)) {
                ctlMobile = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("wifi".equals(name)) {
                ctlWifi = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("m_switch".equals(name)) {
                ctlMobileSwitch = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("w_switch".equals(name)) {
                ctlWifiSwitch = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Runs only after the whole object is read, so the base control reflects all four fields
        // at once.
        fixControl();
    }

    private void fixControl() {
        // Example: if only the mobile switch is active the result is Forbidden; it is Allow only
        // when none of the four is active.
        if (ctlMobile.isActive() || ctlWifi.isActive() || ctlMobileSwitch.isActive() || ctlWifiSwitch.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel2(parcel);
        // Wire order is wifi, wifi switch, mobile, mobile switch, which differs from the JSON key
        // order. When sAdapter exists and isNetCtrl(false) is true, List is written instead of the
        // stored wifi value, and the mobile write below does the same; the two switch values are
        // always written as stored.
        parcel.writeInt(sAdapter != null ? (sAdapter.isNetCtrl(false) ? PermissionControl.List : ctlWifi).value : ctlWifi.value);
        parcel.writeInt(ctlWifiSwitch.value);
        parcel.writeInt(sAdapter != null ? (sAdapter.isNetCtrl(false) ? PermissionControl.List : ctlMobile).value : ctlMobile.value);
        parcel.writeInt(ctlMobileSwitch.value);
    }

    @Override
    public boolean equals(Object o) {
        // The cast below relies on equalsBase having accepted o as a PermissionNetwork.
        if (!equalsBase(PermissionNetwork.class, o))
            return false;
        PermissionNetwork network = (PermissionNetwork) o;
        return ctlWifi == network.ctlWifi
                && ctlMobile == network.ctlMobile
                && ctlWifiSwitch == network.ctlWifiSwitch
                && ctlMobileSwitch == network.ctlMobileSwitch;
    }

    public PermissionControl getControlWifi() {
        return ctlWifi;
    }

    public PermissionControl getControlWifiSwitch() {
        return ctlWifiSwitch;
    }

    public PermissionControl getControlMobile() {
        return ctlMobile;
    }

    public PermissionControl getControlMobileSwitch() {
        return ctlMobileSwitch;
    }

    public void setControlWifi(PermissionControl ctlWifi) {
        this.ctlWifi = ctlWifi;
        fixControl();
    }

    public void setControlMobile(PermissionControl ctlMobile) {
        this.ctlMobile = ctlMobile;
        fixControl();
    }

    public void setControlWifiSwitch(PermissionControl ctlWifiSwitch) {
        this.ctlWifiSwitch = ctlWifiSwitch;
        fixControl();
    }

    public void setControlMobileSwitch(PermissionControl ctlMobileSwitch) {
        this.ctlMobileSwitch = ctlMobileSwitch;
        fixControl();
    }
}
