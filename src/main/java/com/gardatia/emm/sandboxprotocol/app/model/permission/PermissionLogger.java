/*
 * Holds a logging setting: level, start time, length, gap and a module value, stored next to the
 * base permission fields. JSON uses the keys level, start, len, gap and module. Each key is read
 * back with the typed reader that matches it, and start is a 64-bit long. writeToParcel writes the
 * base and then the five values in declaration order. The no-argument constructor leaves all five
 * at zero; the other one fills them in a single step.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionLogger extends PermissionBase {

    public int mLevel; // 日志级别
    public long mTimeStart;// 日志开始时间
    public int mTimeLen; // 日志时间长度
    public int mTimeGap; // 时间间隔
    public int mVsaModule;//VSA日志中需要上传的模块信息

    public PermissionLogger() {
        super(PermissionType.Logger);
    }

    /**
     * Each argument goes straight into its field, and no value is range-checked.
     */
    public PermissionLogger(int level, long timeStart, int timeLen, int timeGap, int vsaModule) {
        super(PermissionType.Logger);
        mLevel = level;
        mTimeStart = timeStart;
        mTimeLen = timeLen;
        mTimeGap = timeGap;
        mVsaModule = vsaModule;
    }

    /**
     * android.util.JsonReader exists from API level 11, and the annotation only tells lint that;
     * it adds no runtime check.
     */
    @TargetApi(11)
    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String tagName = reader.nextName();
            if (readBaseJson(reader, tagName)) {
                // handled by readBaseJson
            } else if ("level".equals(tagName)) {
                // There is no catch here: nextInt on a decimal or out-of-range number throws and
                // aborts the whole read, and fields set before that keep their new values.
                mLevel = reader.nextInt();
            } else if ("start".equals(tagName)) {
                // start is read as a long, so values beyond the int range, such as a millisecond
                // timestamp, are kept whole.
                mTimeStart = reader.nextLong();
            } else if ("len".equals(tagName)) {
                mTimeLen = reader.nextInt();
            } else if ("gap".equals(tagName)) {
                mTimeGap = reader.nextInt();
            } else if ("module".equals(tagName)) {
                mVsaModule = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object another) {
        if (!equalsBase(PermissionLogger.class, another)) {
            return false;
        }
        PermissionLogger right = (PermissionLogger) another;
        // All five values must match once the base check passes.
        return mLevel == right.mLevel
                && mTimeStart == right.mTimeStart
                && mTimeLen == right.mTimeLen
                && mTimeGap == right.mTimeGap
                && mVsaModule == right.mVsaModule
                ;
    }

    @Override
    public void writeToParcel(Parcel dst) {
        super.writeToParcel(dst);
        dst.writeInt(mLevel);
        // writeLong takes eight bytes, so whatever reads the parcel must use a long read at this
        // position and keep the order level, start, len, gap, module.
        dst.writeLong(mTimeStart);
        dst.writeInt(mTimeLen);
        dst.writeInt(mTimeGap);
        dst.writeInt(mVsaModule);
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tlevel:" + mLevel
                + "\tstart:" + mTimeStart
                + "\tlen:" + mTimeLen
                + "\tgap:" + mTimeGap
                + "\tmodule:" + mVsaModule
                ;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("level", mLevel);
            // Written as a JSON number, so nextLong in readJson can read it back without a string
            // conversion.
            json.put("start", mTimeStart);
            json.put("len", mTimeLen);
            json.put("gap", mTimeGap);
            json.put("module", mVsaModule);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public long getTimeStart() {
        return mTimeStart;
    }

    public void setTimeStart(long timeStart) {
        mTimeStart = timeStart;
    }

    public int getTimeLen() {
        return mTimeLen;
    }

    public void setTimeLen(int timeLen) {
        mTimeLen = timeLen;
    }

    public int getTimeGap() {
        return mTimeGap;
    }

    public void setTimeGap(int timeGap) {
        mTimeGap = timeGap;
    }

    public int getVsaModule() {
        return this.mVsaModule;
    }

    public void setVsaModule(int vsaModule) {
        this.mVsaModule = vsaModule;
    }
}
