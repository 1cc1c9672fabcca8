package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * Reports foreground changes for a process, or that all of its processes stopped.
 */
public class ActionAppFocus extends ActionAppBase
{
    public ActionAppFocus(Parcel source)
    {
        super(ActionAppType.EActionAppFocus);
        fg = false;
        allStopped = false;
        uid = 0;
        pid = 0;
        
        readFromParcel(source);
    }
    
    public ActionAppFocus(boolean fg, int uid, int pid, boolean allStopped) {
        super(ActionAppType.EActionAppFocus);
        this.fg = fg;
        this.uid = uid;
        this.pid = pid;
        this.allStopped = allStopped;
    }

    public boolean isForeground()
    {
        return fg;
    }

    public boolean isAllStopped()
    {
        return allStopped;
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

        // One state int encodes both flags: 1 means foreground, 2 means all stopped, any other
        // value means background.
        int state = source.readInt();
        fg = 1 == state;
        allStopped = 2 == state;
    }
    
    public String toString()
    {
        return "{" + super.toString() + ", " + uid + ", " + pid + ", " + (fg ? "fg" : "bg") +", "+ (allStopped ? "" : "not ") + "all stopped}";
    }
    
    public boolean fg;
    public boolean allStopped;
    public int uid;
    public int pid;
}
