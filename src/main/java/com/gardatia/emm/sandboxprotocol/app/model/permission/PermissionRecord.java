/*
 * Record permission that carries the base fields through readBaseJson and writeBaseJson. On read
 * it also accepts an "rcdapi" int, which sets the inherited ctrl through
 * PermissionControl.valueOfJson; writeJson adds no key of that name itself.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionRecord extends PermissionBase {

    public PermissionRecord(){
        super(PermissionType.Record);
    }

    @Override
    public JSONObject writeJson() {
        final JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            return json;
        }catch (Throwable e){
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            // The empty branch means readBaseJson has consumed the value, so no skipValue is
            // needed.
            if (readBaseJson(reader, name)){
            }else if ("rcdapi".equals(name)){
                ctrl = PermissionControl.valueOfJson(reader.nextInt());
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests wholly on equalsBase, since the class adds no fields.
        return equalsBase(PermissionRecord.class, obj);
    }


}
