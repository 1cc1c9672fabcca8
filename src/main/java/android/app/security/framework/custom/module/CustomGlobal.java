package android.app.security.framework.custom.module;

import android.app.security.framework.custom.CustomManager;
import android.os.Parcel;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * App-independent options, held as bit flags in mFlagOpt.
 */
public class CustomGlobal extends CustomBase {

    public static final String KEY_JSON = "func";

    /**
     * Bits of mFlagOpt. For example, SDK control plus always-foreground gives 1 | 8 = 0x9.
     */
    private static final int FLAG_WITHSDKCTRL = 1;
    private static final int FLAG_REFRESHWATERMARK = 1<<1;
    private static final int FLAG_UPDATELOCKFROMTARGETAPP = 1<<2;
    private static final int FLAG_ALWAYSFOREGROUND = 1<<3;
    public int mFlagOpt;

    public CustomGlobal() {
        super(CustomManager.sCustomAppType_Global);
    }

    /**
     * Called by the manager's resetCustoms only when the package is non-empty, which it never is
     * for Global.
     */
    public void reset() {
        mFlagOpt = 0;
    }

    public boolean isEnableWithSDKCtrl() {
        return (mFlagOpt&FLAG_WITHSDKCTRL) != 0;
    }

    public void setWithSDKCtrl(boolean bOpen) {
        if(bOpen) {
            this.mFlagOpt |= FLAG_WITHSDKCTRL;
        } else {
            this.mFlagOpt &= ~FLAG_WITHSDKCTRL;
        }
    }

    public boolean isEnableRefrshWatermarkWithSingle() {
        return (mFlagOpt&FLAG_REFRESHWATERMARK) != 0;
    }

    public void setRefrshWatermarkWithSingle(boolean bOpen) {
        if(bOpen) {
            this.mFlagOpt |= FLAG_REFRESHWATERMARK;
        } else {
            this.mFlagOpt &= ~FLAG_REFRESHWATERMARK;
        }
    }

    public boolean isEnableUpdateLockFromTargetApp() {
        return (mFlagOpt&FLAG_UPDATELOCKFROMTARGETAPP) != 0;
    }

    public void setUpdateLockFromTargetApp(boolean bOpen) {
        if(bOpen) {
            this.mFlagOpt |= FLAG_UPDATELOCKFROMTARGETAPP;
        } else {
            this.mFlagOpt &= ~FLAG_UPDATELOCKFROMTARGETAPP;
        }
    }
    public boolean isEnableAlwaysForeground() {
        return (mFlagOpt & FLAG_ALWAYSFOREGROUND) != 0;
    }

    public void setAlwaysForeground(boolean bOpen) {
        if (bOpen) {
            this.mFlagOpt |= FLAG_ALWAYSFOREGROUND;
        } else {
            this.mFlagOpt &= ~FLAG_ALWAYSFOREGROUND;
        }
    }

    @Override
    public String getKeyPackage() {
        // An empty package keeps Global out of package lookups and out of resetCustoms.
        return "";
    }

    @Override
    public String getKeyJson() {
        return KEY_JSON;
    }

    private static final String KEY_OPT = "opt";

    @Override
    public JSONObject writeToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_OPT, mFlagOpt);
        } catch (Throwable t) {
            // Only a non-finite number makes JSONObject.put throw, and that cannot happen for an
            // int.
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void readFromJson(JsonReader reader, List<Integer> events) throws IOException {
        super.readFromJson(reader, events);

        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (KEY_OPT.equals(key)) {
                // The whole flag set is replaced, not merged. Keys that are absent leave the
                // previous value unchanged.
                mFlagOpt = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        // One int. readFromParcel must consume exactly the same amount.
        out.writeInt(this.mFlagOpt);
    }

    @Override
    public void readFromParcel(Parcel in, List<Integer> events) {
        super.readFromParcel(in, events);
        this.mFlagOpt = in.readInt();
    }

    @Override
    public Object toNativeData() {
        return new Object[] {
                this.mFlagOpt
        };
    }

    @Override
    public void toString(StringBuilder sb) {
        super.toString(sb);
        sb.append(String.format(",opt: 0x%x", this.mFlagOpt));
    }

    @Override
    public String toFlagString() {
        return (isEnableWithSDKCtrl()?1:0) + ","
                + (isEnableRefrshWatermarkWithSingle()?1:0) + ","
                + (isEnableUpdateLockFromTargetApp()?1:0) + ","
                + (isEnableAlwaysForeground()?1:0) + ",";
    }

}
