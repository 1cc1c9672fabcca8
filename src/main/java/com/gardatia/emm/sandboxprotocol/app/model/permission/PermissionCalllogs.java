/*
 * Call-log rule with two sub-controls, ctlQuery and ctlUpdate. The inherited control is derived
 * from them: Forbidden if either is active, Allow otherwise. JSON carries "query" and "update" but
 * no "ctl", and the Parcel holds the type followed by the two sub-control values. Each setter and
 * readJson recompute the derived control, so it stays in step with the sub-controls.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionCalllogs  extends PermissionBase
{
    public PermissionControl ctlQuery = PermissionControl.Allow;
    public PermissionControl ctlUpdate = PermissionControl.Allow;

    public PermissionCalllogs()
    {
        super(PermissionType.Call_Logs);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject ret = new JSONObject();
        try
        {
            ret.put("query", ctlQuery.value);
            ret.put("update", ctlUpdate.value);
        }
        catch (Throwable t)
        {
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            // readBaseJson is not consulted, so a "ctl" key is skipped and the control comes only
            // from fixControl.
            if ("query".equals(name))
            {
                ctlQuery = PermissionControl.valueOfJson(jsonReader.nextInt());
            }
            else if ("update".equals(name))
            {
                ctlUpdate = PermissionControl.valueOfJson(jsonReader.nextInt());
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Recomputed after the object closes; a missing key keeps that sub-control's previous
        // value.
        fixControl();
    }

    private void fixControl()
    {
        // For example, an active query with an inactive update gives Forbidden; only when both
        // sub-controls are inactive is the result Allow.
        if (ctlQuery.isActive() || ctlUpdate.isActive())
        {
            setControl(PermissionControl.Forbidden);
        }
        else
        {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean ret = super.equalsBase(PermissionCalllogs.class, obj);
        if (ret)
        {
            PermissionCalllogs permissionCalllogs = (PermissionCalllogs) obj;
            // Both sub-controls must match; the derived control was already compared in
            // equalsBase.
            ret = ctlQuery == permissionCalllogs.ctlQuery &&
                    ctlUpdate == permissionCalllogs.ctlUpdate;
        }
        return ret;
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        // Only the type is written here, then query, then update; a reader must take the ints in
        // that order.
        super.writeToParcel2(out);
        out.writeInt(ctlQuery.value);
        out.writeInt(ctlUpdate.value);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder
                .append(super.toString())
                .append("\t")
                .append("query:").append(ctlQuery)
                .append("\t")
                .append("update:").append(ctlUpdate);
        return builder.toString();
    }

    public PermissionControl getControlQuery()
    {
        return ctlQuery;
    }

    public PermissionControl getControlUpdate()
    {
        return ctlUpdate;
    }

    public void setControlQuery(PermissionControl control)
    {
        this.ctlQuery = control;
        fixControl();
    }

    public void setControlUpdate(PermissionControl control)
    {
        this.ctlUpdate = control;
        fixControl();
    }
}
