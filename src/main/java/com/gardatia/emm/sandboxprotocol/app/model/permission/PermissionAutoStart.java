/*
 * Auto-start permission whose whole state is the inherited control; its JSON carries only "ctl",
 * and equality depends only on control and class.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionAutoStart extends PermissionBase{

    public PermissionAutoStart() {
        super(PermissionType.Auto_Start);
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()){
            String name = jsonReader.nextName();
            // The empty branch is needed because readBaseJson has already consumed the "ctl"
            // value; any other value is skipped.
            if (readBaseJson(jsonReader,name)){

            }else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    @Override
    public boolean equals(Object obj) {
        // A subclass instance with the same control also compares equal, since the class test uses
        // isInstance.
        return super.equalsBase(PermissionAutoStart.class, obj);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject ret = new JSONObject();
        try {
            writeBaseJson(ret);
        }catch (Throwable e){
            throw new IllegalStateException();
        }
        return ret;
    }
}
