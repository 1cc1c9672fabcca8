package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

/**
 * Debug command sent to the engine with two int arguments and two string arguments.
 */
public class ActionEngineDebug extends ActionBase
{
    public ActionEngineDebug()
    {
        super(ActionType.ENGINE_DEBUG);
    }

    /**
     * This must be called before writeToParcel. If mType is null, writing throws.
     */
    public void setArguments(TDebugType type, int arg1, int arg2, String arg3, String arg4)
    {
        mType = type;
        mArgInt1 = arg1;
        mArgInt2 = arg2;
        mArgString1 = arg3;
        mArgString2 = arg4;
    }

    @Override
    public void writeToParcel(Parcel dest)
    {
        super.writeToParcel(dest);
        // The type goes out as its ordinal, so reordering the TDebugType constants would change
        // the values on the wire.
        dest.writeInt(mType.ordinal());
        dest.writeInt(mArgInt1);
        dest.writeInt(mArgInt2);
        // Strings are written as C strings after the two ints, following the ActionBase header.
        ProtocolWrapper.writeCString(dest, mArgString1);
        ProtocolWrapper.writeCString(dest, mArgString2);
    }

    @Override
    public String toString()
    {
        return "ActionEngineDebug:" +
                "{mType:" + mType +
                ", mArgInt1:" + mArgInt1 +
                ", mArgInt2:" + mArgInt2 +
                ", mArgString1:" + mArgString1 +
                ", mArgString2:" + mArgString2 + "}";
    }

    @Override
    public boolean equals(Object info)
    {
        if (this == info) {
            return true;
        }

        if (!(info instanceof ActionEngineDebug)) {
            return false;
        }

        ActionEngineDebug action = (ActionEngineDebug) info;
        if (action.mType != this.mType) {
            return false;
        }
        if (action.mArgInt1 != this.mArgInt1) {
            return false;
        }
        if (action.mArgInt2 != this.mArgInt2) {
            return false;
        }
        // The strings are compared with TextUtils.equals, so null string arguments are allowed.
        if (!TextUtils.equals(action.mArgString1, this.mArgString1)) {
            return false;
        }
        if (!TextUtils.equals(action.mArgString2, this.mArgString2)) {
            return false;
        }
        return true;
    }

    /**
     * The ordinals are 0, 1 and 2, and these are the values that go on the wire.
     */
    public enum TDebugType {
        ENone,
        EAction,
        EShell,
    }

    public TDebugType mType;
    public int mArgInt1;
    public int mArgInt2;
    public String mArgString1;
    public String mArgString2;
}
