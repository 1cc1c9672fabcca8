package android.app.security.framework.custom.module;

import android.app.security.framework.custom.CustomManager;
import android.os.Parcel;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * WeChat audit switches, one bit field like CustomQQ's audit field.
 */
public class CustomWX extends CustomBase {
    public static final String KEY_JSON = "wx";
    public static final String KEY_PKG = "com.tencent.mm";

    private static final int FLAG_AUDIT_TEXT = 1;
    private static final String KEY_AUDIT = "audit";

    public int mFlagAudit = 0;

    public CustomWX() {
        this(CustomManager.sCustomAppType_WX);
    }

    protected CustomWX(int type) {
        super(type);
    }

    @Override
    public void reset() {
        mFlagAudit = 0;
    }

    public boolean isEnableAuditText() {
        return (this.mFlagAudit & FLAG_AUDIT_TEXT) != 0;
    }

    @Override
    public String getKeyPackage() {
        return KEY_PKG;
    }

    @Override
    public String getKeyJson() {
        return KEY_JSON;
    }

    @Override
    public JSONObject writeToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_AUDIT, this.mFlagAudit);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void readFromJson(JsonReader reader, List<Integer> events) throws IOException {
        super.readFromJson(reader, events);
        reader.beginObject();
        while (reader.hasNext()) {
            if (KEY_AUDIT.equals(reader.nextName())) {
                this.mFlagAudit = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        out.writeInt(this.mFlagAudit);
    }

    @Override
    public void readFromParcel(Parcel in, List<Integer> events) {
        super.readFromParcel(in, events);
        this.mFlagAudit = in.readInt();
    }

    @Override
    public Object toNativeData() {
        return new Object[] {this.mFlagAudit};
    }

    @Override
    public void toString(StringBuilder sb) {
        super.toString(sb);
        sb.append(String.format(",audit: 0x%x", this.mFlagAudit));
    }

    @Override
    public String toFlagString() {
        return (isEnableAuditText() ? 1 : 0) + ",";
    }
}
