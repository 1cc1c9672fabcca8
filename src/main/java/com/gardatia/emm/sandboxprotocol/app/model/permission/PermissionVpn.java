/*
 * Describes a VPN setting: a scheme, a server ip and port kept as strings, a start mode and an
 * account type. readJson and writeJson keep mode and account type as decimal strings, and isValid
 * requires a valid scheme plus a non-null ip and port. writeToParcel converts the port to an
 * integer and takes credentials from the shared adapter according to the scheme. portToInt and
 * longToIP are static helpers usable without an instance.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionVpn extends PermissionBase {

    /**VPN 启动模式 normal*/
    public static final int sVpnStartMode_Normal = 0x01;

    /**VPN 自动弹出系统界面，起动成功后将自动退出*/
    public static final int sVpnStartMode_AutoQuit = 0x02;

    /**
     * These account type values go into accType; they share numbers with the start modes but are
     * kept in a separate field.
     */
    public static final int sVpnPrivateAccount = 0x01;

    public static final int sVpnPublicAccount = 0x02;

    public VpnScheme vpnScheme = VpnScheme.None;

    public String ip;
    public String port;
    /**
     * setMode allows only 1 or 2, and readJson goes through it.
     */
    public int mode = sVpnStartMode_Normal;
    public int accType = sVpnPrivateAccount;


    public PermissionVpn() {
        super(PermissionType.Vpn);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject root = new JSONObject();
        try {
            writeBaseJson(root);
            //vpn info
            root.put("ip", this.ip);
            root.put("port", this.port);
            root.put("type", this.vpnScheme.res);

            // Mode and account type are written as strings, and readJson parses them back from
            // strings, so both sides must change together.
            root.put("mode", String.valueOf(this.mode));
            root.put("acctype", String.valueOf(this.accType));
            return root;
        } catch (Throwable e) {

        }
        throw new IllegalStateException();
    }


    @Override
    public void readJson(JsonReader reader) throws IOException {
        String name;
        reader.beginObject();
        while (reader.hasNext()) {
            name = reader.nextName();
            if (readBaseJson(reader, name)) continue;
            if ("type".equals(name)) {
                this.vpnScheme = VpnScheme.getType(reader.nextString());
            } else if ("ip".equals(name)) {
                this.ip = reader.nextString();
            } else if ("port".equals(name)) {
                this.port = reader.nextString();
            } else if("mode".equals(name)){
                // A non-numeric string makes Integer.valueOf throw NumberFormatException out of
                // readJson. A numeric value other than 2, such as "0", becomes Normal.
                setMode(Integer.valueOf(reader.nextString()));
            } else if("acctype".equals(name)){
                // Any parsed integer is kept; there is no range check.
                accType = Integer.valueOf(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean isValid(){
        return super.isValid() && VpnScheme.isValid(this.vpnScheme)
                && (null != ip)
                && (null != port);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append("\ttype:").append(this.vpnScheme.res);
        sb.append("\tip:").append(ip);
        sb.append("\tmode:").append(mode);
        sb.append("\tport:").append(port);
        sb.append("\tacctype:").append(accType);
        sb.append("\t");
        return sb.toString();
    }

    /**
     * The parcel order is: base record, scheme value, port as int, ip string, mode, user name,
     * password, account type.
     */
    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);

        //VpnMode
        dest.writeInt(this.vpnScheme.value);
        //ip info
        dest.writeInt(portToInt(this.port));
        // String.valueOf turns a null ip into the text "null" rather than writing a null string.
        ProtocolWrapper.writeCString(dest, String.valueOf(this.ip));

        dest.writeInt(mode);
        //pwd
        // Without an adapter the blank credentials are written.
        if(sAdapter != null && (this.vpnScheme == VpnScheme.SangFor || this.vpnScheme == VpnScheme.Tpc)){
            ProtocolWrapper.writeCString(dest, sAdapter.getVpnUserName(" "));
            ProtocolWrapper.writeCString(dest, sAdapter.getVpnPassword(" "));
        }else if(sAdapter != null && (this.vpnScheme == VpnScheme.Gateway || this.vpnScheme == VpnScheme.Upn)) {
            ProtocolWrapper.writeCString(dest, sAdapter.getUpnUserName(" "));
            ProtocolWrapper.writeCString(dest, sAdapter.getUpnPassword(" "));
        }else{
            ProtocolWrapper.writeCString(dest, " ");
            ProtocolWrapper.writeCString(dest, " ");
        }

        //acctype
        dest.writeInt(accType);
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionVpn.class, o)) {
            PermissionVpn other = (PermissionVpn) o;

            if((this.mode != other.mode) || (this.vpnScheme != other.vpnScheme)
                    || !strEquals(this.ip, other.ip)
                    || !strEquals(this.port, other.port)){
                return false;
            }
            return (accType == other.accType);
        }
        return false;
    }

    /**
     * Returns 0 for null, empty or non-numeric input; "8080" gives 8080 and "abc" gives 0.
     */
    public static int portToInt(String port) {
        if (null == port || port.length() <= 0) return 0;

        try {
            return Integer.valueOf(port);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String longToIP(long longip){
        final StringBuilder buf = new StringBuilder();
        buf.append(String.valueOf(longip >>> 24)).append(".");
        buf.append(String.valueOf((longip & 0x00FFFFFF) >>> 16)).append(".");
        buf.append(String.valueOf((longip & 0x0000FFFF) >>> 8)).append(".");
        buf.append(String.valueOf(longip & 0x000000FF));
        return buf.toString();
    }


    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public int getMode(){
        return mode;
    }

    public VpnScheme getVpnScheme() {
        return vpnScheme;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Any value other than 2 falls back to Normal (1).
     */
    public void setMode(int value){
        if(sVpnStartMode_AutoQuit == value){
            mode = sVpnStartMode_AutoQuit;
        }else{
            mode = sVpnStartMode_Normal;
        }
    }

    public int getAccType(){
        return accType;
    }

    public void setVpnScheme(VpnScheme scheme) {
        this.vpnScheme = scheme;
    }
}
