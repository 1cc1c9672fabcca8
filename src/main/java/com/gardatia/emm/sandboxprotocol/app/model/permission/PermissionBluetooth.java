/*
 * Bluetooth rule whose real setting is ctlUse. The inherited control is derived from it by
 * fixControl: Forbidden when ctlUse is active, Allow otherwise. The control is recomputed after
 * every read and every setControlUse. JSON holds only "use", and the Parcel holds the type
 * followed by ctlUse, not the inherited control.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionBluetooth extends PermissionBase
{
    public PermissionControl ctlUse;

    public PermissionBluetooth()
    {
        super(PermissionType.Bluetooth);
        this.ctlUse = PermissionControl.Allow;
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject ret = new JSONObject();

        try
        {
            ret.put("use", ctlUse.value);
        }
        catch (Throwable t)
        {
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            // readBaseJson is not called here, so a "ctl" key is skipped like any other unknown
            // key.
            if ("use".equals(name))
            {
                ctlUse = PermissionControl.valueOfJson(jsonReader.nextInt());
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Runs after the whole object is read, so the derived control reflects the final ctlUse,
        // including the old value kept when "use" is missing.
        fixControl();
    }

    private void fixControl()
    {
        if (ctlUse.isActive())
        {
            setControl(PermissionControl.Forbidden);
        }
        else
        {
            setControl(PermissionControl.Allow);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder
                .append("use:").append(ctlUse)
                .append("\t");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        // writeToParcel2 writes only the type, so the int after it is ctlUse, not the derived
        // control.
        super.writeToParcel2(out);
        out.writeInt(ctlUse.value);
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean ret = super.equalsBase(PermissionBluetooth.class, obj);
        if (ret)
        {
            PermissionBluetooth permissionBluetooth = (PermissionBluetooth) obj;
            // equalsBase has already compared the derived control; this adds the ctlUse check.
            ret = ctlUse == permissionBluetooth.ctlUse;
        }
        return ret;
    }

    public PermissionControl getControlUse()
    {
        return ctlUse;
    }

    public void setControlUse(PermissionControl control)
    {
        this.ctlUse = control;
        fixControl();
    }
}
