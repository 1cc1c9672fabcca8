package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * App隔离:
 */
public class PermissionIsolate extends PermissionBase {
    /**
     * Both controls start as Allow, so a key missing from the JSON leaves its control at Allow.
     */
    public PermissionControl ctlMapping = PermissionControl.Allow; // 文件映射
    public PermissionControl ctlProguard = PermissionControl.Allow; // 代码混淆

    public PermissionIsolate() {
        super(PermissionType.Isolate);
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String tagName = reader.nextName();
            if ("isomap".equals(tagName)) {
                // valueOfJson turns the stored int back into a PermissionControl. The key names
                // must match the ones writeJson uses.
                this.ctlMapping = PermissionControl.valueOfJson(reader.nextInt());
            } else if ("isopgd".equals(tagName)) {
                this.ctlProguard = PermissionControl.valueOfJson(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // fixControl runs after the whole object is read, so the base control reflects the final
        // pair of values and is not taken from the stream.
        fixControl();
    }

    private void fixControl() {
        // One active control is enough to make the base Forbidden; the base becomes Allow only
        // when neither control is active.
        if (ctlMapping.isActive() || ctlProguard.isActive()) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public void writeToParcel(Parcel dst) {
        super.writeToParcel2(dst);
        dst.writeInt(ctlMapping.value);
        dst.writeInt(ctlProguard.value);
    }

    @Override
    public boolean isActive() {
        // True only when both controls equal Forbidden, which is stricter than the either-one test
        // in fixControl. So the base can be Forbidden while this returns false.
        return ctlMapping == PermissionControl.Forbidden && ctlProguard == PermissionControl.Forbidden;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("isomap", ctlMapping.value);
            json.put("isopgd", ctlProguard.value);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tisomap:" + ctlMapping
                + "\tisopgd:" + ctlProguard;
    }

    @Override
    public boolean equals(Object another) {
        if (!equalsBase(PermissionIsolate.class, another)) {
            return false;
        }
        PermissionIsolate right = (PermissionIsolate) another;
        return ctlMapping == right.ctlMapping
                && ctlProguard == right.ctlProguard;
    }

    public PermissionControl getControlMapping() {
        return ctlMapping;
    }

    public PermissionControl getControlProguard() {
        return ctlProguard;
    }

    public boolean isEnable() {
        // Applies the same both-Forbidden test as isActive.
        return PermissionControl.Forbidden == ctlMapping && PermissionControl.Forbidden == ctlProguard;
    }

    public void setControlMapping(PermissionControl ctl) {
        // The control is recomputed on every change so the base stays in step with the pair.
        ctlMapping = ctl;
        fixControl();
    }

    public void setControlProguard(PermissionControl ctl) {
        ctlProguard = ctl;
        fixControl();
    }
}
