/*
 * Safe-input permission: the base fields plus an int bit mask built from the sSafeInputFlag
 * constants. The mask is carried through JSON under "flag" and appended after the base fields in
 * the parcel.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionSafeInput extends PermissionBase{

    public PermissionSafeInput(){
        super(PermissionType.SafeInput);
    }

    /**
     * Flags are single bits that combine with |. For example, PasswordProtection | RandomKeyboard
     * = 3, and None (0) means no bit is set.
     */
    public static final int sSafeInputFlag_None = 0;
    public static final int sSafeInputFlag_PasswordProtection = 1;
    public static final int sSafeInputFlag_RandomKeyboard = 1<<1;
    public static final int sSafeInputFlag_SDKInterface = 1<<2;

    public int flag = 0;

    @Override
    public boolean equals(Object obj) {
        // The cast is evaluated only when equalsBase returns true, because && short-circuits.
        return
                equalsBase(PermissionSafeInput.class, obj)
                && ((PermissionSafeInput)obj).flag == this.flag;
    }

    @Override
    public JSONObject writeJson() {
        final JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("flag", flag);
            return json;
        }catch (Throwable e){
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            } else if ("flag".equals(name)) {
                this.flag = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflag:" + flag;
    }

    @Override
    public void writeToParcel(Parcel out) {
        // flag follows the base data, so a reader of this parcel must take it after the base
        // fields.
        super.writeToParcel(out);
        out.writeInt(flag);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
