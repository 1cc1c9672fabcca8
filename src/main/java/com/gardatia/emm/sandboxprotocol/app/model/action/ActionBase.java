package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolType;

/**
 * Base of the actions that are written into a Parcel. Unlike ActionAppBase, these are sent out.
 */
public class ActionBase implements IUUParcelable
{
    @Override
    public final int typeToParcel()
    {
        // This is a fixed type tag, and final so that subclasses cannot change it.
        return ProtocolType.Type.sType_Action;
    }

    @Override
    public int sizeToParcel()
    {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest)
    {
        // The header is the type value followed by the session id. Subclasses write their fields
        // after calling super.
        dest.writeInt(baseType._value);
        dest.writeInt(baseSessionId);
    }

    public ActionBase(ActionType type)
    {
        // The session id starts at 0 until setSessionId is called.
        baseSessionId = 0;
        baseType = type;
    }

    public ActionType type()
    {
        return baseType;
    }

    public int sessionId()
    {
        return baseSessionId;
    }

    public void setSessionId(int sessionId)
    {
        baseSessionId = sessionId;
    }

    @Override
    public String toString()
    {
        return baseType + ", " + baseSessionId;
    }

    public int baseSessionId;
    public final ActionType baseType;
}
