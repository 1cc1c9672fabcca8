/*
 * Audio permission with no settings of its own: its whole state is the inherited control, read
 * from and written to JSON under "ctl" and compared by control and class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionAudio extends PermissionBase
{
    public PermissionAudio()
    {
        super(PermissionType.Audio);
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equalsBase(PermissionAudio.class, obj);
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            // Only "ctl" is recognized; the value of any other key is skipped to keep the reader
            // aligned.
            if (readBaseJson(jsonReader, name))
            {
                //nothing
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public JSONObject writeJson()
    {
        JSONObject ret = new JSONObject();
        try
        {
            writeBaseJson(ret);
        }
        catch (Throwable t)
        {
            // A failure while adding "ctl" surfaces as an IllegalStateException.
            throw new IllegalStateException();
        }
        return ret;
    }
}
