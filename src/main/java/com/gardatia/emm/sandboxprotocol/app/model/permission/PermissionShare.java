/*
 * Holds the share-control policy for a sandboxed app: a bit set of share directions, a whitelist
 * switch, a package whitelist and a copy size. readJson fills these through clamping setters, and
 * writeJson and writeToParcel emit them in a fixed order. The isEnable* and whitelist queries
 * combine the bits with isActiveForbidden() from the base, so a direction counts as blocked only
 * while that check is true and its bit is set.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 分享权限
 *
 */
public class PermissionShare extends PermissionBase {

    /** 外->外 */
    public static final int sShareFlag_None = 0x00;

    /** 外->内 */
    /** 分享到系统应用 */
    public static final int sShareFlag_AppSys = 0x01;

    /** 分享到UU应用 */
    public static final int sShareFlag_AppUU = 0x02;

    /** 分享到普通应用 */
    public static final int sShareFlag_AppNormal = 0x04;

    /** 内->外 */
    /** 允许分享来源UU应用 */
    public static final int sShareFlag_ByOutUUApp = 0x08;

    /** 允许分享来源其它应用 0x10**/
    public static final int sShareFlag_ByOutOthApp = 0x10;

    /**
     * The default is 0x01 | 0x04 = 0x05. Under an active forbid, this blocks sharing to system and
     * normal apps, while sharing to UU apps and both inbound directions stays enabled.
     */
    public int ctlShareFlags = (sShareFlag_AppSys | sShareFlag_AppNormal);
    /**
     * Only the exact value 1 turns the whitelist on in useShareWhiteList(); a value such as 2
     * counts as off.
     */
    public int ctlUseWhiteList = 0;
    /**
     * readJson replaces its contents in arrival order, dropping empty names and repeats.
     */
    public List<String> mAppWhiteList = new ArrayList<String>();

    /**文件拷贝尺寸*/
    public int fsize = 0;

    public PermissionShare() {
        super(PermissionType.SafeShare);
    }

    /**
     * Any failure while building, including one from writeBaseJson, becomes an
     * IllegalStateException with no cause attached.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject root = new JSONObject();
        try {
            writeBaseJson(root);
            root.put("share_flag", ctlShareFlags);

            root.put("share_list", ctlUseWhiteList);
            writeAppWhiteList(root, mAppWhiteList);
            root.put("fsize", fsize);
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

            if("share_flag".equals(name)){
                // The value goes through setShareFlags, so -1 becomes 0, which leaves every
                // direction enabled.
                setShareFlags(reader.nextInt());
            }else if("share_list".equals(name)){
                setUseShareWhiteList(reader.nextInt());
            }else if("w_list".equals(name)) {
                setAppWhiteList(reader, mAppWhiteList);
            }else if("fsize".equals(name)) {
                setMaxFileSize(reader.nextInt());
            }else{
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("\tshare_flag:").append(ctlShareFlags);
        sb.append("\tshare_list:").append(ctlUseWhiteList);
        sb.append("\tw_list:").append(mAppWhiteList);
        sb.append("\tfsize:").append(fsize);
        return sb.toString();
    }

    /**
     * The layout is the base record, flags, whitelist switch, share class and action strings (both
     * null without an adapter), whitelist count and names, then fsize. A reader must consume the
     * fields in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        dest.writeInt(ctlShareFlags);
        dest.writeInt(ctlUseWhiteList);
        if(sAdapter == null){
            ProtocolWrapper.writeCString(dest, null);
            ProtocolWrapper.writeCString(dest, null);
        }else {
            ProtocolWrapper.writeCString(dest, sAdapter.getShareClass(null));
            ProtocolWrapper.writeCString(dest, sAdapter.getShareAction(null));
        }

        writeToParcel(dest, this.mAppWhiteList);
        dest.writeInt(fsize);
    }

    /**
     * A null list and an empty list both write only the count 0, so they read back identically.
     */
    private void writeToParcel(Parcel dest, List<String> data){
        if(data == null || data.size() == 0){
            dest.writeInt(0);
        }else{
            dest.writeInt(data.size());
            for(int i=0; i<data.size(); i++){
                ProtocolWrapper.writeCString(dest, data.get(i));
            }
        }

    }

    /**
     * Two policies that differ only in fsize, say 0 and 10, compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if(equalsBase(PermissionShare.class, o)){
            PermissionShare other = (PermissionShare) o;


            if(!equalsCollection(mAppWhiteList, other.mAppWhiteList)) return false;
            return (ctlShareFlags == other.ctlShareFlags) && (ctlUseWhiteList == other.ctlUseWhiteList)
                    && (fsize == other.fsize);
        }
        return false;
    }



    /**
     * With flags 0x05 and an active forbid this returns false. Without an active forbid, every
     * isEnable* method below returns true whatever the bits are.
     */
    public boolean isEnableShareToSys(){
        return !isActiveForbidden() ||  0 == (ctlShareFlags&sShareFlag_AppSys);
    }

    public boolean isEnableShareToUU(){
        return !isActiveForbidden() || 0 == (ctlShareFlags & sShareFlag_AppUU);
    }

    public boolean isEnableShareToNormal(){
        return !isActiveForbidden() || 0 == (ctlShareFlags & sShareFlag_AppNormal);
    }

    public boolean isEnableShareByOutUU(){
        return !isActiveForbidden() || 0 == (ctlShareFlags & sShareFlag_ByOutUUApp);
    }

    public boolean isEnableShareByOutOhter(){
        return !isActiveForbidden() || 0 == (ctlShareFlags & sShareFlag_ByOutOthApp);
    }

    public boolean useShareWhiteList(){
        return isActiveForbidden() && 1 == ctlUseWhiteList;
    }

    public int getControlShareFlags(){
        return ctlShareFlags;
    }

    /**
     * Stores the value as given, without the negative check that setShareFlags applies.
     */
    public void setControlShareFlags(int flags){
        this.ctlShareFlags = flags;
    }

    public void setShareFlags(int shareFlags){
        if(shareFlags >= 0){
            this.ctlShareFlags = shareFlags;
        }else{
            this.ctlShareFlags = sShareFlag_None;
        }
    }

    /**
     * Negative sizes clamp to 0; other values are kept as given.
     */
    public void setMaxFileSize(int sizeMb){
        if(sizeMb >= 0){
            this.fsize = sizeMb;
        }else{
            this.fsize = 0;
        }
    }

    public void setUseShareWhiteList(int whiteListFlag){
        this.ctlUseWhiteList = whiteListFlag;
    }



    /**
     * Because the list is cleared first, a repeated "w_list" key keeps only the last array; ["a",
     * "", "a", "b"] yields [a, b].
     */
    private void setAppWhiteList(JsonReader reader, List<String> data) throws IOException {
        String packageName;
        data.clear();
        reader.beginArray();
        while(reader.hasNext()){
            packageName = reader.nextString();
            if(!TextUtils.isEmpty(packageName) && !data.contains(packageName)){
                data.add(packageName);
            }
        }
        reader.endArray();
    }


    private void writeAppWhiteList(JSONObject root, List<String> data) throws Exception{
        JSONArray array = new JSONArray();
        for(String appInfo: data){
            array.put(appInfo);
        }
        root.put("w_list", array);
    }


    /**
     * Returns false for any package, listed or not, unless isActiveForbidden() is true.
     */
    public boolean isInAppShareWhiteList(String packageName) {
        return isActiveForbidden() && mAppWhiteList.contains(packageName);
    }


}
