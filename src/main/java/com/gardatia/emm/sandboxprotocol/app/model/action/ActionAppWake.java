package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

/**
 * Request to wake another package. The type says which kind of component to use.
 */
public class ActionAppWake extends ActionAppBase
{
    public ActionAppWake(Parcel source)
    {
        super(ActionAppType.EActionAppWake);
        vType = 0;
        wakePkg = null;
        
        readFromParcel(source);
    }

    public String getWakePackageName()
    {
        return wakePkg;
    }

    /**
     * The type values 1 to 4 stand for activity, receiver, service and provider, the same codes as
     * the launch mode.
     */
    public boolean isByActivity()
    {
        return 1 == vType;
    }

    public boolean isByReceiver()
    {
        return 2 == vType;
    }

    public boolean isByService()
    {
        return 3 == vType;
    }

    public boolean isByProvider()
    {
        return 4 == vType;
    }

    @Override
    public void readFromParcel(Parcel source)
    {
        // The type is read before the package name.
        vType = source.readInt();
        wakePkg = ProtocolWrapper.readCString(source);
    }

    @Override
    public String toString()
    {
        return "{" + super.toString() + ", " + vType + ", " + wakePkg +"}";
    }
    
    public int vType;
    public String wakePkg;
}
