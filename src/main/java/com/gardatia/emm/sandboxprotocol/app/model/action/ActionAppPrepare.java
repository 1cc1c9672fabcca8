package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * Shows or hides the prepare state for a process, as carried in the extract flag.
 */
public class ActionAppPrepare extends ActionAppBase
{
    public ActionAppPrepare(Parcel source)
    {
        super(ActionAppType.EActionAppPrepare);

        extract = false;
        uid = 0;
        pid = 0;
        
        readFromParcel(source);
    }
    
    public boolean isShow()
    {
        return extract;
    }
    
    public int getUid()
    {
        return uid;
    }
    
    public int getPid()
    {
        return pid;
    }
    
    public void readFromParcel(Parcel source)
    {
        uid = source.readInt();
        pid = source.readInt();
        // Only a value of 1 means show. Every other value means hide.
        extract = 1 == source.readInt();
    }
    
    public String toString()
    {
        return "{" + super.toString() + ", " + uid + ", " + pid + ", " + (extract ? "show" : "hide") + "}";
    }
    
    public boolean extract;
    public int uid;
    public int pid;
}
