/*
 * Safe-component permission reduced to a single int bit field: readJson takes only "flag" and
 * writeJson emits only "flag". Its parcel form is writeToParcel2's output followed by that int.
 * isActive returns true whatever the state, and equality looks at the flags alone.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSafeComponent extends PermissionBase {

    public PermissionSafeComponent(){
        super(PermissionType.SafeComponent);
    }

    public int mFlags;

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            // Base keys are not routed to readBaseJson here; every key other than "flag" is
            // skipped.
            if ("flag".equals(name)){
                mFlags = reader.nextInt();
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel out) {
        // The int goes after the base data, so any reader of this parcel must take it in that
        // order.
        super.writeToParcel2(out);
        out.writeInt(mFlags);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public JSONObject writeJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("flag", mFlags);
            return json;
        }catch (Throwable e){
            throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflag:" + mFlags;
    }

    @Override
    public boolean equals(Object obj) {
        // equals does not go through equalsBase, so two instances with the same flags are equal
        // whatever their base fields hold.
        if (obj == null){
            return false;
        }
        if (this == obj){
            return true;
        }
        if (!(obj instanceof PermissionSafeComponent)){
            return false;
        }

        PermissionSafeComponent other = (PermissionSafeComponent)obj;
        return this.mFlags == other.mFlags;
    }

    public int getFlags() {
        return mFlags;
    }

}
