package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Parcel;

/**
 * Clipboard event decoded from a Parcel. Any byte payload stays in its raw form as ClipboardBytes.
 */
public class ActionAppClipboard extends ActionAppBase
{
    public ActionAppClipboard(Parcel source)
    {
        super(ActionAppType.EActionAppClipboard);

        cSysData = null;
        cSysDes = null;
        cBytes = null;
        // The fields above are cleared first so that a parse without system data leaves them null.
        readFromParcel(source);
    }

    @Override
    public void readFromParcel(Parcel source)
    {
        cType = ActionClipboardType.valueOf(source.readInt());
        cMethod = source.readInt();
        cTs = source.readLong();
        pasteFlag = source.readInt();
        // The description is read only when system data is present and its own flag is 1.
        // Otherwise it stays null.
        if (1 == (cHasSysData = source.readInt())) {
            cSysData = ClipData.CREATOR.createFromParcel(source);
            if (1 == source.readInt()) {
                cSysDes = ClipDescription.CREATOR.createFromParcel(source);
            }
        }

        // Only copy, paste and getClipDescription carry trailing bytes. The other types leave
        // cBytes null.
        switch (cType) {
            case EActionTypeClipboardType_getClipDescription:
            case EActionTypeClipboardType_Paste:
            case EActionTypeClipboardType_Copy: {
                cBytes = new ClipboardBytes(source);
                break;
            }
        }
    }

    public ActionClipboardType getClipboardType()
    {
        return cType;
    }

    /**
     * Method 1 selects the vendor clipboard path. Any other value means the default path.
     */
    public boolean isSamSungMethod()
    {
        return 1 == cMethod;
    }

    public ClipboardBytes getClipboardBytes()
    {
        return cBytes;
    }

    public long getAppCopyTs()
    {
        return cTs;
    }

    public boolean hasSysData()
    {
        return 1 == cHasSysData;
    }

    public ClipData getSysData()
    {
        return cSysData;
    }

    public ClipDescription getSysDescription()
    {
        return cSysDes;
    }

    @Override
    public String toString()
    {
        return "{" +
                super.toString() +
                ", " +
                cType +
                ", " +
                cMethod +
                ", " +
                (null != cBytes ? cBytes.toString() : "null") +
                "}";
    }

    public ActionClipboardType cType;
    public int cMethod;
    public long cTs;
    public int pasteFlag;
    public int cHasSysData;
    public ClipData cSysData;
    public ClipDescription cSysDes;

    public ClipboardBytes cBytes;
    /**
     * Holds the whole marshalled parcel together with the offset and length of the part that was
     * still unread.
     */
    public class ClipboardBytes
    {
        public final byte[] data;
        public final int pos;
        public final int len;

        public ClipboardBytes(Parcel source)
        {
            // The remaining length and position are captured before marshall, so pos and len mark
            // the unread tail inside data.
            len = source.dataAvail();
            pos = source.dataPosition();
            data = source.marshall();
        }

        @Override
        public String toString()
        {
            return data.length + ", " + pos + ", " + len;
        }
    }

    public enum ActionClipboardType {
        EActionTypeClipboardType_None(0),
        EActionTypeClipboardType_Copy(1),
        EActionTypeClipboardType_HasText(2),
        EActionTypeClipboardType_HasClip(3),
        EActionTypeClipboardType_Paste(4),
        EActionTypeClipboardType_getClipDescription(5),
        EActionTypeClipboardType_End(-1);

        public final int value;
        ActionClipboardType(int value)
        {
            this.value = value;
        }

        /**
         * Zero, negative or unknown codes map to None. End (-1) can never be returned.
         */
        public static ActionClipboardType valueOf(int code)
        {
            if (code > 0) {
                for (ActionClipboardType type : values()) {
                    if (code == type.value) {
                        return type;
                    }
                }
            }

            return EActionTypeClipboardType_None;
        }
    }
}
