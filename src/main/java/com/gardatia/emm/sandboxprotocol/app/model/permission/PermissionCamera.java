/*
 * Camera rule: the inherited control plus a status flag held as 0 or 1, read from and written to
 * JSON as "status" beside "ctl". There is no Parcel override, so the Parcel form is the inherited
 * type and control only. setStatus is the one path that clamps status, and readJson goes through
 * it.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionCamera extends PermissionBase
{
    /**
     * Public, so direct writes bypass the 0-or-1 clamp in setStatus.
     */
    public int status;

    public PermissionCamera()
    {
        super(PermissionType.Camera);
        status = 0;
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            if (readBaseJson(jsonReader, name))
            {
                //nothing
            }
            else if ("status".equals(name))
            {
                // Goes through setStatus, so a JSON value of 5 or -1 is stored as 0.
                setStatus(jsonReader.nextInt());
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public boolean isValid()
    {
        // Values set through setStatus are always 0 or 1 and pass; a negative value written
        // straight to the field fails here.
        return super.isValid() && status >= 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean ret = super.equalsBase(PermissionCamera.class, obj);
        if (ret)
        {
            PermissionCamera permissionCamera = (PermissionCamera) obj;
            ret = status == permissionCamera.status;
        }
        return ret;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder
                .append(super.toString())
                .append("\t")
                .append("status:").append(status);
        return builder.toString();
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject ret = new JSONObject();
        try
        {
            writeBaseJson(ret);

            ret.put("status", status);
        }
        catch (Throwable t)
        {
            throw new IllegalStateException();
        }
        return ret;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int newStatus)
    {
        // setStatus(1) gives 1, while setStatus(2) and setStatus(-1) both give 0.
        status = 1 == newStatus ? 1 : 0; //预防数字违规
    }

}
