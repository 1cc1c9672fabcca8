/*
 * Models an erase command for one package. A bit mask picks what to wipe, and writeToParcel
 * appends the mask and then the package name after the fields ActionBase writes, so a reader must
 * take them in that order.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;
import android.text.TextUtils;

public class ActionErase extends ActionBase {
    public static final int sEraseTypeNone = 0x00; /* Nothing */
    public static final int sEraseTypePrivateData = 0x01; /* pkg文件沙盒私有数据 */
    public static final int sEraseTypeSdcardData = 0x02; /* 导出数据 */
    public static final int sEraseTypeSdcardOther = 0x04; /* 共享和外部存储数据 */
    public static final int sEraseTypeUninstall = 0x08; /* Uninstall pkg. */
    public static final int sEraseTypeNotExit = 0x10; /* Not kill */

    /**
     * Masks are combined with OR, so sEraseTypeAll is 0x07 and sEraseTypeUninstallAll is 0x0F.
     * Neither includes sEraseTypeNotExit (0x10), which must be added separately.
     */
    public static final int sEraseTypeAll = sEraseTypePrivateData | sEraseTypeSdcardData | sEraseTypeSdcardOther;
    public static final int sEraseTypeUninstallAll = sEraseTypeUninstall | sEraseTypeAll;

    public final String pkgName;
    public int eraseSubType;

    public ActionErase(String pkgName, int eraseSubType) {
        super(ActionType.ERASE);
        this.eraseSubType = eraseSubType;
        this.pkgName = pkgName;
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);
        parcel.writeInt(eraseSubType);
        parcel.writeString(pkgName);
    }

    @Override
    public String toString() {
        // Renders the ERASE label and the raw mask, for example "erase:15" for
        // sEraseTypeUninstallAll.
        return ActionType.ERASE.toString() + ":" + eraseSubType;
    }

    public String getPkgName() {
        return pkgName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionErase))
            return false;
        ActionErase action = (ActionErase) obj;
        // Masks must match exactly, so 0x07 and 0x0F never compare equal, even for the same
        // package.
        if (action.eraseSubType != eraseSubType)
            return false;
        // A null pkgName equals only a null one. hashCode is not overridden to match.
        return TextUtils.equals(pkgName, action.getPkgName());
    }

    public int getEraseSubType() {
        return eraseSubType;
    }

    public void setEraseSubType(int eraseSubType) {
        this.eraseSubType = eraseSubType;
    }
}
