package android.app.security.framework.custom.module;

import android.os.Parcel;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Base for per-app settings. A subclass must write and read parcel fields in the same order and
 * keep getKeyJson unique.
 */
public abstract class CustomBase {
    public final int mType;
    public boolean mInited;

    public CustomBase(int type) {
        this.mType = type;
    }

    /**
     * Marks the item initialized as soon as any JSON read starts, even if parsing later fails.
     */
    public void readFromJson(JsonReader reader, List<Integer> events) throws IOException {
        mInited = true;
    }

    public JSONObject writeToJson() {
        return null;
    }

    public abstract String getKeyPackage();

    public abstract String getKeyJson();

    public void writeToParcel(Parcel out) {
    }

    public void readFromParcel(Parcel in, List<Integer> events) {
    }

    public Object toNativeData() {
        return null;
    }

    /**
     * This dump feeds CustomManager.toHash, so any field that should trigger a change event must
     * appear here.
     */
    public void toString(StringBuilder sb) {
        sb.append(",type: ").append(mType);
        sb.append(",key: ").append(getKeyJson());
    }

    /**
     * An empty string means no field of this item can trigger a restart event.
     */
    public String toFlagString() {
        return "";
    }

    public boolean isInited() {
        return mInited;
    }

    public void setInited(boolean mInited) {
        this.mInited = mInited;
    }

    public abstract void reset();

}
