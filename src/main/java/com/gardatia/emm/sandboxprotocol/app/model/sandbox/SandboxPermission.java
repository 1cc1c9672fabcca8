/*
 * Holds one app's permission items keyed by PermissionType, along with the package name, a
 * default-mode flag and a version. Items arrive from JSON through PermissionManager or through
 * addPermissions. They leave as JSON or over a Parcel, where sdk-only types are left out. wrap
 * fills gaps from a global set. The EnumMap keeps at most one item per type, in enum order.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolType;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表示App权限集合
 */
public class SandboxPermission implements IUUParcelable, IJsonParsable {

    public static final int DEFAULT_MODE_MERGE_PERMISSION = 0;

    public static final int DEFAULT_MODE_LOAD_ALL_PERMISSION = 1;


    public String mPackageName;

    /**
     * Read as bit flags: isEnableLoadDefault tests the LOAD_ALL bit.
     */
    public Integer mDefMode = DEFAULT_MODE_MERGE_PERMISSION;

    /**
     * Null until setVersion is called. updateCompatible passes it to each item.
     */
    public Integer mVer;

    /**
     * The reference is final but the contents change. Views from getUnmodifiableMap and
     * getPermissions show later changes.
     */
    public final EnumMap<PermissionType, PermissionBase> mItemMap;


    public SandboxPermission() {
        this.mItemMap = new EnumMap<>(PermissionType.class);
    }

    public SandboxPermission(String pkgName) {
        this.mPackageName = pkgName;
        this.mItemMap = new EnumMap<>(PermissionType.class);
    }

    /**
     * Copies other's map into a new one and then overlays itemMap, so other is left unchanged.
     * Item objects are shared.
     */
    public SandboxPermission(SandboxPermission other, EnumMap<PermissionType, PermissionBase> itemMap) {
        this.mPackageName = other.mPackageName;
        this.mDefMode = other.mDefMode;
        this.mVer = other.mVer;
        this.mItemMap = new EnumMap<>(other.mItemMap);
        this.mItemMap.putAll(itemMap);
    }

    /**
     * Uses the given map directly, so the caller's later changes show here. mDefMode keeps its
     * default and mVer stays null.
     */
    public SandboxPermission(String pkgName, EnumMap<PermissionType, PermissionBase> itemMap) {
        this.mPackageName = pkgName;
        this.mItemMap = itemMap;
    }

    @Override
    public int typeToParcel() {
        return ProtocolType.Type.sType_Permissions;
    }

    /**
     * Each item is keyed by its type's _res string. Any failure is rethrown unchecked.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<PermissionType, PermissionBase> entry : mItemMap.entrySet()) {
                json.put(entry.getKey()._res, entry.getValue().writeJson());
            }
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public void readJson(JsonReader in) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            // Names that resolve to no item give null. Skipping their value keeps the reader on
            // the next key.
            PermissionBase permission = PermissionManager.parseJson(in.nextName(), in);
            if (permission == null) {
                in.skipValue();
                continue;
            }
            // Invalid items are still fully read, so the reader stays aligned, but they are not
            // kept. A repeated type keeps the last valid item.
            if (permission.isValid()) {
                mItemMap.put(permission.type, permission);
            }
        }
        in.endObject();
    }

    @Override
    public int sizeToParcel() {
        // Must match writeToParcel, which skips the same sdk-only types. Example: 5 items, 1 of
        // them sdk-only, gives 4.
        int size = mItemMap.size();
        for (PermissionType permissionType : mItemMap.keySet()) {
            if (PermissionType.sdkUseOnly(permissionType)) {
                size--;
            }
        }
        return size;
    }

    @Override
    public void writeToParcel(Parcel dst) {
        for (Map.Entry<PermissionType, PermissionBase> entry : mItemMap.entrySet()) {
            if (PermissionType.sdkUseOnly(entry.getKey())) {
                continue;
            }
            // Each item writes itself and receives the package name.
            entry.getValue().writeToParcel(dst, mPackageName);
        }
    }

    /**
     * The cast is unchecked. A wrong T fails with ClassCastException at the caller's assignment.
     * An absent type returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends PermissionBase> T getPermission(PermissionType type) {
        return (T) mItemMap.get(type);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mPackageName) && !mItemMap.isEmpty();
    }

    public boolean isEmpty() {
        return mItemMap.isEmpty();
    }

    public Iterable<PermissionBase> getPermissions() {
        return mItemMap.values();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SandboxPermission)) {
            return false;
        }

        SandboxPermission other = (SandboxPermission) obj;
        // mDefMode and mVer are not compared.
        return TextUtils.equals(this.mPackageName, other.mPackageName)
                && isEquals(mItemMap, other.mItemMap);
    }

    private boolean isEquals(EnumMap<PermissionType, PermissionBase> selfMap, EnumMap<PermissionType, PermissionBase> otherMap) {
        if (selfMap == null || otherMap == null) {
            return false;
        }
        // Equal sizes plus every key of otherMap matching in selfMap means both maps hold the same
        // keys.
        if (selfMap.size() != otherMap.size()) {
            return false;
        }
        try {
            for (Map.Entry<PermissionType, PermissionBase> otherEntry : otherMap.entrySet()) {
                PermissionBase selfItem = selfMap.get(otherEntry.getKey());
                if (selfItem == null || !selfItem.equals(otherEntry.getValue())) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    public String getPkgName() {
        return mPackageName;
    }

    public void setPkgName(String pkgName) {
        this.mPackageName = pkgName;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<PermissionType, PermissionBase> entry : mItemMap.entrySet()) {
                json.put(entry.getKey()._res, entry.getValue().toString());
            }
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        try {
            // The package name goes on the first line, followed by the items indented by 4 spaces.
            return mPackageName + "\n" + json.toString(4);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An empty set is returned unchanged. For each real type, skipping None and End: a type
     * missing here takes the global item, or a fresh default from createItem. A type present here
     * with a global counterpart is replaced by wrapDefault's result when that result is not null.
     * A present type with no global item stays, because the copy constructor keeps this set's
     * items. Example: this {Camera} and global {Sms} give Camera, global's Sms, and defaults for
     * every other type.
     */
    public SandboxPermission wrap(SandboxPermission global) {
        if (mItemMap.isEmpty()) {
            return this;
        }
        EnumMap<PermissionType, PermissionBase> wrappedMap = new EnumMap<>(PermissionType.class);
        for (PermissionType type : PermissionType.values()) {
            if (type == PermissionType.None || type == PermissionType.End) {
                continue;
            }
            if (!mItemMap.containsKey(type)) {
                PermissionBase gPermit = global.getPermission(type);
                if (gPermit != null) {
                    wrappedMap.put(type, gPermit);
                } else {
                    wrappedMap.put(type, PermissionManager.createItem(type));
                }
            } else {
                PermissionBase base = mItemMap.get(type);
                PermissionBase gBase = global.getPermission(type);
                if(gBase != null){
                    base = base.wrapDefault(gBase);
                    if(base != null){
                        wrappedMap.put(type, base);
                    }
                }
            }
        }

        if (wrappedMap.isEmpty()) {
            return this;
        }
        // A new object is returned, so this set stays as it was.
        return new SandboxPermission(this, wrappedMap);
    }

    /**
     * Returns only the items whose update reported a change. mItemMap keeps all items either way.
     */
    public EnumMap<PermissionType, PermissionBase> update(){
        EnumMap<PermissionType, PermissionBase> updateMap = new EnumMap<>(
                PermissionType.class);
        for(PermissionBase base : getPermissions()){
            if(base.update(mPackageName)){
                updateMap.put(base.type, base);
            }
        }
        return updateMap;
    }

    public void setDefaultMode(int defMode) {
        this.mDefMode = defMode;
    }

    public boolean isEnableLoadDefault() {
        // Example: mDefMode 1 gives true, 0 gives false.
        return (mDefMode & DEFAULT_MODE_LOAD_ALL_PERMISSION) != 0;
    }

    public Map<PermissionType, PermissionBase> getUnmodifiableMap() {
        return Collections.unmodifiableMap(mItemMap);
    }

    /**
     * A null argument is ignored and an invalid item is dropped. A valid item replaces any
     * existing item of the same type.
     */
    public void addPermissions(PermissionBase permission)throws Exception {
        if (permission == null) {
            return;
        }

        if (permission.isValid()) {
            this.mItemMap.put(permission.type, permission);
        }
    }


    public void updateCompatible(JSONObject json) throws Exception {
        // Only types already held are updated. JSON keys for other types are ignored. getJSONArray
        // throws if the value under the key is not an array.
        for (Map.Entry<PermissionType, PermissionBase> entry : mItemMap.entrySet()) {
            String key = entry.getKey()._res;
            if (!json.has(key)) {
                continue;
            }
            JSONArray current = json.getJSONArray(key);
            if (current != null) {
                entry.getValue().readCompatibleJson(mVer, current);
            }
        }
    }

    public void setVersion(Integer version) {
        mVer = version;
    }

    public Integer getVersion() {
        return mVer;
    }
}
