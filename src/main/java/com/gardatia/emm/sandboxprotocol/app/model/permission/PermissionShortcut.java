/*
 * Tracks whether an app has a launcher entry, as a single flag that is 1 when a launch intent
 * exists and 0 otherwise. update() refreshes the flag from the package manager reached through the
 * shared adapter and reports whether it changed. JSON read and write carry the flag next to the
 * base fields. The parcel carries the base record plus the adapter's shortcut class and action
 * strings.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.content.pm.PackageManager;
import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 *
 * 控制创建应用桌面快捷方式
 *
 */
public class PermissionShortcut extends PermissionBase {

    public static final int sFlag_None = 0x00;

    public static final int sFlag_Launcher = 0x01;


    /**
     * Being volatile, a flag written by update() on one thread is visible to readers on other
     * threads without locking.
     */
    public volatile int flagShortCut = sFlag_None;

    public PermissionShortcut(){
        super(PermissionType.ShortCut);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject root = new JSONObject();
        try {
            writeBaseJson(root);
            root.put("flag", flagShortCut);
            return root;
        }catch(Throwable e){

        }
        throw new IllegalStateException();
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();

        String name;
        while(reader.hasNext()){
            name = reader.nextName();
            if(readBaseJson(reader, name)) continue;

            if("flag".equals(name)){
                // The value is stored as read; numbers other than 0 and 1 are not rejected here.
                flagShortCut = reader.nextInt();
            }else{
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(super.toString());
        sb.append("\tflag:").append(flagShortCut);
        return sb.toString();
    }

    /**
     * Only the two adapter strings follow the base record, and both are null when no adapter is
     * set.
     */
    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        if(sAdapter == null){
            ProtocolWrapper.writeCString(dest, null);
            ProtocolWrapper.writeCString(dest, null);
        }else {
            ProtocolWrapper.writeCString(dest, sAdapter.getShortCutClass(null));
            ProtocolWrapper.writeCString(dest, sAdapter.getShortCutAction(null));
        }
    }

    /**
     * Without an adapter nothing is queried and false is returned. For example, a flag of 0 and a
     * package that now has a launch intent sets the flag to 1 and returns true. An exception, such
     * as one from the package manager, returns false and can leave the flag as it was.
     */
    @Override
    public boolean update(String packageName) {
        if(sAdapter == null) return false;

        int oldFlag = getPermissionFlag();
        try{
            PackageManager pm = sAdapter.getContext().getPackageManager();
            boolean exists = (null != pm.getLaunchIntentForPackage(packageName));
            setPermissionFlag(exists ? sFlag_Launcher : sFlag_None);
            return (oldFlag != getPermissionFlag());
        }catch(Throwable e){
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if(equalsBase(PermissionShortcut.class, o)){
            PermissionShortcut other = (PermissionShortcut) o;
            return (this.flagShortCut == other.flagShortCut);
        }
        return false;
    }


    public int getPermissionFlag(){
        return flagShortCut;
    }

    public void setPermissionFlag(int flag){
        flagShortCut = flag;
    }
}
