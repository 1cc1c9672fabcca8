package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * Encryption state change. The raw status (1 start, 2 end) is combined with the direction (3 or
 * 4).
 */
public class ActionAppEncryptChanged extends ActionAppBase {
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;

    public static final int TYPE_ENABLE_2_DISABLE = 3;
    public static final int TYPE_DISABLE_2_ENABLE = 4;

    public static final int STATUS_DISABLE_ING = 5;
    public static final int STATUS_DISABLE_END = 6;
    public static final int STATUS_ENABLE_ING = 7;
    public static final int STATUS_ENABLE_END = 8;

    public int status = 0;
    public int changeType = 0;

    public ActionAppEncryptChanged(Parcel source) {
        super(ActionAppType.EActionAppEncryptChanged);
        readFromParcel(source);
    }

    public int getStatus() {
        return this.status;
    }

    public int getChangeType() {
        return this.changeType;
    }

    /**
     * Example: changeType 3 with status 2 gives STATUS_DISABLE_END (6). Any other pairing throws.
     */
    public int getCurStatus() throws RuntimeException {
        if (TYPE_ENABLE_2_DISABLE == changeType) {
            if (STATUS_START == status) {
                return STATUS_DISABLE_ING;
            } else if (STATUS_END == status) {
                return STATUS_DISABLE_END;
            }
        } else if (TYPE_DISABLE_2_ENABLE == changeType) {
            if (STATUS_START == status) {
                return STATUS_ENABLE_ING;
            } else if (STATUS_END == status) {
                return STATUS_ENABLE_END;
            }
        }

        throw new RuntimeException("Status error!");
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Status is read before changeType. Swapping the two reads would make every call to
        // getCurStatus throw.
        status = source.readInt();
        changeType = source.readInt();
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + status + ", " + changeType + "}";
    }
}
