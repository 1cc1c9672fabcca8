/*
 * Base for the sandbox configuration record, sent over a Parcel as one protocol item of type
 * sType_Config. Subclasses fix the mode and supply the encryption key. writeToParcel writes the
 * mode, then in NORMAL mode three strings from the shared PermissionBase adapter, then the key
 * bytes, and a reader must expect that order.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public abstract class SandboxGlobal implements IUUParcelable {

    public static final int SANDBOX_CONFIG_NORMAL = 1;

    public static final int SANDBOX_CONFIG_SINGLE = 2;

    /**
     * Any value other than SANDBOX_CONFIG_NORMAL leaves out the three strings.
     */
    public final int mType;

    public SandboxGlobal(int type) {
        this.mType = type;
    }

    public abstract byte[] getEncryptKey();

    @Override
    public final int typeToParcel() {
        return ProtocolType.Type.sType_Config;
    }

    @Override
    public final int sizeToParcel() {
        // The whole record counts as a single item.
        return 1;
    }

    @Override
    public final void writeToParcel(Parcel dst) {
        // The mode goes first so the reader knows whether the strings follow.
        dst.writeInt(mType);
        if (SANDBOX_CONFIG_NORMAL == mType) {
            ProtocolWrapper.writeCString(dst, PermissionBase.getAdapter().getAppDataDir());
            ProtocolWrapper.writeCString(dst, PermissionBase.getAdapter().getAppUUFilesDir());
            ProtocolWrapper.writeCString(dst, PermissionBase.getAdapter().getUserToken());
        }
        ProtocolWrapper.writeCBytes(dst, getEncryptKey());

    }
}
