/*
 * Builds a file command for a target package. setType picks the command and resets flags, the
 * setters fill in the paths, and writeToParcel emits the base fields, the command's enum ordinal,
 * the flags and then a payload shaped by the command. Copy and move also pull key seeds and the
 * package's File permission from the adapter that PermissionBase holds, so that adapter must be
 * set up before such an action is written.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public class ActionFile extends ActionBase {
    public enum FileCommandType {
        EFile_None,
        EFile_Access,
        EFile_Stat,
        EFile_Del,

        EFile_Copy,// 拷贝
        EFile_Move,// 移动
        EFile_List,

        EFile_BackupData,
        EFile_RestoreData,

        EFile_GetAppInfo,
    }

    public static final int sFileFlag_None = 0;
    /**
     * sFileFlag_F_OK and sFileFlag_None are both 0, so flags alone cannot tell an access check
     * from the other zero-flag commands.
     */
    public static final int sFileFlag_F_OK = 0;
    public static final int sFileFlag_Source = 100;
    public static final int sFileFlag_Encrypt = 101;
    public static final int sFileFlag_Decrypt = 102;

    /**
     * Defaults to EFile_None with flags 0, which writeToParcel emits with no payload after the
     * flags.
     */
    public FileCommandType type = FileCommandType.EFile_None;
    final public String pkgTarget;
    public String src;
    public String des;
    public String filter;
    public int flags = 0;

    public ActionFile(String targetPackage) {
        super(ActionType.FILE);
        // The target package is required up front because copy and move later look up its File
        // permission by this name.
        if (targetPackage == null)
            throw new RuntimeException("ActionFile pkg = null");
        this.pkgTarget = targetPackage;
    }

    public void setType(FileCommandType type) {
        this.type = type;
        // EFile_None and EFile_List have no case here, so they keep whatever flags were set
        // before.
        switch (type) {
            case EFile_Access:
                flags = sFileFlag_F_OK;
                break;
            case EFile_Stat:
            case EFile_Del:
            case EFile_BackupData:
            case EFile_RestoreData:
            case EFile_GetAppInfo:
                flags = sFileFlag_None;
                break;
            case EFile_Copy:
            case EFile_Move:
                flags = sFileFlag_Source;
                break;
        }
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);
        // The ordinal is the wire value, so reordering or inserting enum constants changes what
        // every command is sent as.
        parcel.writeInt(this.type.ordinal());
        parcel.writeInt(flags);

        // None, List and GetAppInfo fall through with nothing after the flags, and the single-path
        // commands send only src.
        switch (type) {
            case EFile_Access:
            case EFile_Stat:
            case EFile_Del:
            case EFile_BackupData:
            case EFile_RestoreData:
                ProtocolWrapper.writeCString(parcel, src);
                break;
            case EFile_Copy:
            case EFile_Move:
                // 编码
                writeFileToParcel(parcel);

                // 内容
                ProtocolWrapper.writeCString(parcel, src);
                ProtocolWrapper.writeCString(parcel, des);
                ProtocolWrapper.writeCString(parcel, filter);
                break;
        }

    }

    private void writeFileToParcel(Parcel parcel) {
        IPermissionAdapter adapter = PermissionBase.getAdapter();

        // With no adapter, neither the seeds nor the permission block is written, and the three
        // paths follow the flags directly.
        if (adapter == null) return;

        parcel.writeByteArray(adapter.getEncryptKeySeeds());

        PermissionBase pFile = adapter.getPermission(pkgTarget, PermissionType.File);
        if (pFile == null) {
            throw new RuntimeException("ActionFile pFile = null");
        }

        pFile.writeToParcel(parcel);
    }

    @Override
    public String toString() {
        return "ActionFile:{"
                + "type:" + type
                + ", pkg:" + pkgTarget
                + ", src:" + src
                + ", des:" + des
                + ", filter:" + filter
                + '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ActionFile))
            return false;
        ActionFile other = (ActionFile) obj;
        if (other.type != type)
            return false;
        // Compares type and the three strings but not pkgTarget or flags. A null des, src or
        // filter equals only a null one.
        if (!TextUtils.equals(other.des, des))
            return false;
        if (!TextUtils.equals(other.src, src))
            return false;
        if (!TextUtils.equals(other.filter, filter))
            return false;
        return true;
    }
}
