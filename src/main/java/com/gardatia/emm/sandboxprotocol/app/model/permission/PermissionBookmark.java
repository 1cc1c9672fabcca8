/*
 * Bookmark rule with no fields of its own: JSON and equality use only the inherited control. When
 * written through the two-argument writeToParcel, its Parcel form appends a bookmark database
 * path, taken from the shared static adapter, after the type and control.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionBookmark extends PermissionBase
{

    public PermissionBookmark()
    {
        super(PermissionType.Bookmark);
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
    public void writeToParcel(Parcel out, String packageName)
    {
        // Calls the one-argument base writer for the type and control; this override only adds the
        // path after them.
        super.writeToParcel(out);

        IPermissionAdapter adapter = getAdapter();
        // Both branches make a single writeCString call, passing null when no adapter is set.
        if (null == adapter)
        {
            ProtocolWrapper.writeCString(out, null);
        }
        else
        {
            // The adapter is queried with null, not with the packageName argument.
            ProtocolWrapper.writeCString(out, adapter.getBookmarkDbPath(null));
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equalsBase(PermissionBookmark.class, obj);
    }

}
