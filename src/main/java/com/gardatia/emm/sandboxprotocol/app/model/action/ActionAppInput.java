package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

/**
 * Text input event reported for a process.
 */
public class ActionAppInput extends ActionAppBase
{
    public ActionAppInput(Parcel source)
    {
        super(ActionAppType.EActionAppInput);
        txt = null;
        uid = 0;
        pid = 0;

        readFromParcel(source);
    }

    /**
     * Valid only when the text is non-empty and both uid and pid are nonzero. A zero id counts as
     * missing.
     */
    public boolean isValid()
    {
        return null != txt && txt.length() > 0 && 0 != uid && 0 != pid;
    }

    public String getText()
    {
        return txt;
    }

    public int getUid()
    {
        return uid;
    }

    public int getPid()
    {
        return pid;
    }

    @Override
    public void readFromParcel(Parcel source)
    {
        // The wire order is uid, pid, then a C string.
        uid = source.readInt();
        pid = source.readInt();
        txt = ProtocolWrapper.readCString(source);
    }

    @Override
    public String toString()
    {
        return "{" + super.toString() + ", " + uid + ", " + pid + ", " + txt + "}";
    }

    public String txt;
    public int uid;
    public int pid;
}
