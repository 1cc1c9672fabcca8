package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * Base of the action messages that are decoded from a Parcel. Each subclass passes its fixed type
 * to the constructor and then reads its own fields.
 */
public abstract class ActionAppBase
{
    public ActionAppBase(ActionAppType type)
    {
        baseType = type;
    }

    public ActionAppType getType()
    {
        return baseType;
    }

    public abstract void readFromParcel(Parcel source);

    /**
     * The default writes nothing, so these actions are only ever read, never sent back.
     */
    public void writeToParcel(Parcel dest)
    {
    }

    @Override
    public String toString()
    {
        return String.valueOf(baseType);
    }

    public final ActionAppType baseType;
    /**
     * Each subclass sets its constant here and never changes it.
     */
    public static enum ActionAppType {
        EActionAppNone,
        EActionAppLaunch,
        EActionAppFocus,
        EActionAppPrepare,
        EActionAppWake,
        EActionAppInput,
        EActionAppClipboard,
        EActionAppVpn,
        EActionAppRecord,
        EActionAppFakeDownload,
        EActionAppBrowserDownload,
        EActionAppLock,
        EActionAppEncryptChanged,
        EActionAppStolenPrivacy,
        EActionGetInputPermFlag,
    }
}
