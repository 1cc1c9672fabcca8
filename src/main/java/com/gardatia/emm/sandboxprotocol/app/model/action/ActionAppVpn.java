package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

/**
 * VPN status report with an error code and message.
 */
public class ActionAppVpn extends ActionAppBase
{
    public ActionAppVpn(Parcel source)
    {
        super(ActionAppType.EActionAppVpn);
        uid = 0;
        pid = 0;
        errCode = 0;
        vType = 0;
        errMsg = null;
        
        readFromParcel(source);
    }

    public int getErrCode()
    {
        return errCode;
    }

    public String getErrInfo()
    {
        return errMsg;
    }

    /**
     * This overrides the message that was parsed from the parcel.
     */
    public void setErrInfo(String msg)
    {
        errMsg = msg;
    }

    public int getUid()
    {
        return uid;
    }
    
    public int getPid()
    {
        return pid;
    }

    public int getVpnType()
    {
        return vType;
    }
    
    public void readFromParcel(Parcel source)
    {
        // The wire order is uid, pid, type, error code, then a C string. Changing it would shift
        // every field.
        uid = source.readInt();
        pid = source.readInt();
        vType = source.readInt();
        errCode = source.readInt();
        errMsg = ProtocolWrapper.readCString(source);
    }
    
    /**
     * The VPN type is read but left out of this text.
     */
    public String toString()
    {
        return "{" + super.toString() + ", " + uid +", "+ pid +", "+ errCode +", "+ errMsg +"}";
    }
    
    public int uid;
    public int pid;
    public int vType;
    public int errCode;
    public String errMsg;
}
