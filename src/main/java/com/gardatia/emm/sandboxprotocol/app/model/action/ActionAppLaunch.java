package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * Launch notice for a process. The low nibble of the mode gives the component that started it.
 */
public class ActionAppLaunch extends ActionAppBase
{
    public ActionAppLaunch(Parcel source)
    {
        super(ActionAppType.EActionAppLaunch);
        mMode = 0;
        mUid = 0;
        mPid = 0;

        readFromParcel(source);
    }

    public boolean isByActivity()
    {
        return 1 == getStartMode();
    }

    public boolean isByReceiver()
    {
        return 2 == getStartMode();
    }

    public boolean isByService()
    {
        return 3 == getStartMode();
    }

    public boolean isByProvider()
    {
        return 4 == getStartMode();
    }

    public int getStartMode()
    {
        // Only the low 4 bits are kept. For example, 0x13 gives 3, which means a service.
        return mMode & 0x0F;
    }

    public int getUid()
    {
        return mUid;
    }

    public int getPid()
    {
        return mPid;
    }

    @Override
    public void readFromParcel(Parcel source)
    {
        mUid = source.readInt();
        mPid = source.readInt();
        // The mode comes last in the wire order, after uid and pid.
        mMode = source.readInt();
    }

    @Override
    public String toString()
    {
        return "{" + super.toString() + ", " + mUid + ", " + mPid + ", " + mMode + "}";
    }

    public int mMode;
    public int mUid;
    public int mPid;
}
