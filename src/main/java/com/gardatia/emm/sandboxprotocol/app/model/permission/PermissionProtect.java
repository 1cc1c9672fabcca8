/*
 * Models the protect permission as three bit masks (actions, logging levels and environment
 * checks) stored beside the base fields. JSON uses the keys aflags, lflags and eflags, and
 * toString renders the same masks as hex. writeToParcel sends the masks with a fixed report delay
 * between the logger and environment masks. When sAdapter is present, toString always shows the
 * adapter's mapping of each mask, while writeToParcel asks the adapter only for masks that are
 * zero. The setters store values as given, with no check against the constants.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionProtect extends PermissionBase {

    /**
     * Action bits combine with bitwise OR, so Report and Abort together give 0x3.
     */
    public static final int sProtectAction_None = 0x00000000;
    public static final int sProtectAction_Report = 0x00000001;
    public static final int sProtectAction_Abort = 0x00000002;

    /**
     * Environment bits run from 0x01 to 0x40. sProtectEnv_All is 0x3F, the OR of Root through
     * Injection, and does not include sProtectEnv_Security.
     */
    public static final int sProtectEnv_None = 0x00000000;
    public static final int sProtectEnv_Root = 0x00000001;
    public static final int sProtectEnv_Simulator = 0x00000002;
    public static final int sProtectEnv_Host = 0x00000004;
    public static final int sProtectEnv_DevLocation = 0x00000008;
    public static final int sProtectEnv_Pack = 0x00000010;
    public static final int sProtectEnv_Injection = 0x00000020;
    public static final int sProtectEnv_Security = 0x00000040;
    public static final int sProtectEnv_All = 0x0000003F;

    /**
     * Logger bits; sProtectLogger_All, 0x3F, is the OR of all six level bits from Verbose to
     * Other.
     */
    public static final int sProtectLogger_None = 0x00000000;
    public static final int sProtectLogger_Verbose = 0x00000001;
    public static final int sProtectLogger_Debug = 0x00000002;
    public static final int sProtectLogger_Info = 0x00000004;
    public static final int sProtectLogger_Warn = 0x00000008;
    public static final int sProtectLogger_Error = 0x00000010;
    public static final int sProtectLogger_Other = 0x00000020;
    public static final int sProtectLogger_All = 0x0000003F;

    public int actionFlags;
    public int loggerFlags;
    public int envFlags;

    /**
     * These evaluate to 60000 and 1800; the value from getUniqueReportDelay is written into every
     * parcel.
     */
    public static final int UNIQUERECORD = 60 * 1000; // 唯一记录
    public static final int UNIQUEREPORT = 30 * 60; // 唯一上报

    public static int getUniqueDelay() {
        return UNIQUERECORD;
    }

    public static int getUniqueReportDelay() {
        return UNIQUEREPORT;
    }

    public PermissionProtect() {
        super(PermissionType.Protect);
        actionFlags = sProtectAction_None;
        loggerFlags = sProtectLogger_None;
        envFlags = sProtectEnv_None;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject object = new JSONObject();
        try {
            writeBaseJson(object);
            object.put("aflags", actionFlags);
            object.put("lflags", loggerFlags);
            object.put("eflags", envFlags);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return object;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (!readBaseJson(reader, name)) {
                if ("aflags".equals(name)) {
                    actionFlags = reader.nextInt();
                } else if ("lflags".equals(name)) {
                    loggerFlags = reader.nextInt();
                } else if ("eflags".equals(name)) {
                    envFlags = reader.nextInt();
                } else {
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        // Starts from the output of writeJson, then overwrites the three flag keys with hex
        // strings; for example, envFlags 0x21 becomes "21" and loggerFlags 0x3F becomes "3f".
        JSONObject json = writeJson();
        try {
            writeBaseJson(json);
            if (sAdapter == null) {
                json.put("aflags", Integer.toHexString(actionFlags));
                json.put("lflags", Integer.toHexString(loggerFlags));
                json.put("eflags", Integer.toHexString(envFlags));
            } else {
                json.put("aflags", Integer.toHexString(sAdapter.getProtectActionFlags(actionFlags)));
                json.put("lflags", Integer.toHexString(sAdapter.getProtectLoggerFlags(loggerFlags)));
                json.put("eflags", Integer.toHexString(sAdapter.getProtectEnvFlags(envFlags)));
            }
            // Pretty-printed with an indent of four; any failure prints the stack trace and falls
            // through to an empty string.
            return json.toString(4);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);
        // The adapter is consulted only when the stored mask is 0. For example, actionFlags 0 is
        // written as getProtectActionFlags(0), while actionFlags 2 is written as 2.
        parcel.writeInt(sAdapter != null && actionFlags == 0 ? sAdapter.getProtectActionFlags(actionFlags) : actionFlags);
        parcel.writeInt(sAdapter != null && loggerFlags == 0 ? sAdapter.getProtectLoggerFlags(loggerFlags) : loggerFlags);
        // Wire order is action, logger, report delay (1800), environment, which differs from the
        // JSON order.
        parcel.writeInt(getUniqueReportDelay());
        parcel.writeInt(sAdapter != null && envFlags == 0 ? sAdapter.getProtectEnvFlags(envFlags) : envFlags);
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionProtect.class, o))
            return false;
        PermissionProtect protect = (PermissionProtect) o;
        return protect.actionFlags == actionFlags
                && protect.loggerFlags == loggerFlags
                && protect.envFlags == envFlags;
    }

    public int getActionFlags() {
        return actionFlags;
    }

    public int getLoggerFlags() {
        return loggerFlags;
    }

    public int getEnvFlags() {
        return envFlags;
    }

    /**
     * No range check or fixControl call: any int is stored, and the base control is not changed.
     */
    public void setActionFlags(int actionFlags) {
        this.actionFlags = actionFlags;
    }

    public void setLoggerFlags(int loggerFlags) {
        this.loggerFlags = loggerFlags;
    }

    public void setEnvFlags(int envFlags) {
        this.envFlags = envFlags;
    }
}
