/*
 * Describes the gateway permission: a header key and value, a filter server, an inquiry address
 * and port, and a bit set ctlFlag built from the sFlag constants. readJson gathers a raw flag plus
 * separate header, filter and fildft switches, merges them into ctlFlag, and then fixControl sets
 * the base control from the header and filter bits. setCtlFlag also calls fixControl, while the
 * string and port setters leave the control alone. writeToParcel writes base data, four strings,
 * the port, the flags, then an adapter-provided code and type.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionGateway extends PermissionBase {
    /**
     * 启用进阶代理SSL功能。
     */
    public static final int sFlagSSl = 0x1;
    /**
     * 启用进阶代理以Header的方式自定义流量转发到过滤进程。
     */
    public static final int sFlagHeader = 0x2;
    /**
     * 启用进阶代理以FilterServer（IP:Port）方式决定应用流量转发到过滤进程。
     */
    public static final int sFlagFilter = 0x4;
    /**
     * 启用进阶代理以应用配置默认转发到过滤进程。
     */
    public static final int sFlagFilterDefault = 0x8;

    public String mHeaderKey;
    public String mHeaderVal;
    public String mFltSvr;
    public String mInquiryAddr;
    public int mInquiryPort;
    /**
     * Holds sFlagSSl, sFlagHeader, sFlagFilter and sFlagFilterDefault bits; only sFlagHeader and
     * sFlagFilter decide the base control.
     */
    public int ctlFlag = 0;

    public PermissionGateway() {
        super(PermissionType.Gateway);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            // Only the merged ctlFlag is written under flag; the header, filter and fildft
            // switches are folded into it, and reading flag back restores those bits.
            json.put("hdkey", mHeaderKey);
            json.put("hdval", mHeaderVal);
            json.put("fltsvr", mFltSvr);
            json.put("inquiryaddr", mInquiryAddr);
            json.put("inquiryport", mInquiryPort);
            json.put("flag", ctlFlag);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // -1 marks that no flag key was seen, so the raw flag is applied only when present.
        int flag = -1;
        int extFlags = 0;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("flag".equals(name)) {
                flag = reader.nextInt();
            } else if ("header".equals(name)) {
                // Only bit 2 of the switch value counts: 2 or 3 enables sFlagHeader, while 1 does
                // not.
                boolean enabled = (reader.nextInt() & 2) != 0;
                if (enabled) extFlags |= sFlagHeader;
            } else if ("filter".equals(name)) {
                boolean enabled = (reader.nextInt() & 2) != 0;
                if (enabled) extFlags |= sFlagFilter;
            } else if ("hdkey".equals(name)) {
                mHeaderKey = reader.nextString();
            } else if ("hdval".equals(name)) {
                mHeaderVal = reader.nextString();
            } else if ("fltsvr".equals(name)) {
                mFltSvr = reader.nextString();
            } else if ("fildft".equals(name)) {
                boolean enabled = (reader.nextInt() & 2) != 0;
                if (enabled) {
                    extFlags |= sFlagFilterDefault;
                }
            } else if ("inquiryaddr".equals(name)) {
                mInquiryAddr = reader.nextString();
            } else if ("inquiryport".equals(name)) {
                mInquiryPort = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // ctlFlag is rebuilt from scratch, so any value set before this read is discarded.
        // Example: flag 1 with header 2 gives 1 | 2 = 3; no flag with fildft 2 gives 8; no keys at
        // all give 0.
        ctlFlag = 0;
        if (flag >= 0) ctlFlag = flag;
        // extFlags only ever holds bits 2, 4 and 8, so it is positive exactly when at least one
        // switch was enabled.
        if (extFlags > 0) ctlFlag |= extFlags;

        fixControl();
    }

    private void fixControl() {
        // ctlFlag 3 contains the header bit and yields Forbidden; ctlFlag 9, SSL plus default
        // filter, yields Allow.
        if (isEnableFlag(sFlagHeader) || isEnableFlag(sFlagFilter)) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    private boolean isEnableFlag(int flag) {
        return (ctlFlag & flag) != 0;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel2(dest);
        // This order is the parcel layout; inserting or reordering a write shifts every later
        // field for the side that reads it.
        ProtocolWrapper.writeCString(dest, mHeaderKey);
        ProtocolWrapper.writeCString(dest, mHeaderVal);
        ProtocolWrapper.writeCString(dest, mFltSvr);
        ProtocolWrapper.writeCString(dest, mInquiryAddr);
        dest.writeInt(mInquiryPort);
        dest.writeInt(ctlFlag);

        // Without an adapter the default values passed to it are written instead.
        ProtocolWrapper.writeCString(dest, sAdapter != null ? sAdapter.getGatewayCode("  ") : "  ");
        int id = sAdapter != null ? sAdapter.getGatewayType(0) : 0;
        dest.writeInt(id);
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionGateway.class, o)) {
            return false;
        }
        PermissionGateway other = (PermissionGateway)o;
        return (this.ctlFlag == other.ctlFlag)
                && (this.mInquiryPort == other.mInquiryPort)
                && strEquals(this.mHeaderKey, other.mHeaderKey)
                && strEquals(this.mHeaderVal, other.mHeaderVal)
                && strEquals(this.mFltSvr, other.mFltSvr)
                && strEquals(this.mInquiryAddr, other.mInquiryAddr);
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflag:" + ctlFlag
                +"\thdkey:" + mHeaderKey
                +"\thdval:" + mHeaderVal
                +"\tfltsvr:" + mFltSvr
                +"\tinquiryaddr:" + mInquiryAddr
                +"\tinquiryport:" + mInquiryPort;
    }


    /**
     * Recomputes the base control, unlike the string and port setters below.
     */
    public void setCtlFlag(int ctlFlag) {
        this.ctlFlag = ctlFlag;
        fixControl();
    }

    public int getCtlFlag() {
        return ctlFlag;
    }

    public String getHeaderKey() {
        return mHeaderKey;
    }

    public String getHeaderValue() {
        return mHeaderVal;
    }
    public String getFilterServer() {
        return mFltSvr;
    }

    public void setHeaderKey(String headerKey) {
        this.mHeaderKey = headerKey;
    }

    public void setHeaderValue(String headerValue) {
        this.mHeaderVal = headerValue;
    }

    public void setFilterServer(String filterServer) {
        this.mFltSvr = filterServer;
    }

    public void setmInquiryAddr(String inquiryAddr) {
        this.mInquiryAddr = inquiryAddr;
    }

    public void setmInquiryPort(int inquiryPort) {
        this.mInquiryPort = inquiryPort;
    }

    public int getmInquiryPort() {
        return mInquiryPort;
    }

    public String getmInquiryAddr() {
        return mInquiryAddr;
    }
}
