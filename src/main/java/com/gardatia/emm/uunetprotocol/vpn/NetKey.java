package com.gardatia.emm.uunetprotocol.vpn;

/**
 * The network a VPN rule is kept for: a Wi-Fi network by its BSSID, a mobile one by its APN.
 */
public class NetKey {
    public final boolean wifi;
    public final String name;

    public NetKey(boolean wifi, String name) {
        this.wifi = wifi;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetKey)) {
            return false;
        }
        NetKey other = (NetKey) o;
        return wifi == other.wifi && (name == null ? other.name == null : name.equalsIgnoreCase(other.name));
    }

    @Override
    public int hashCode() {
        return (wifi ? 1 : 0) + 31 * (name == null ? 0 : name.toLowerCase().hashCode());
    }

    @Override
    public String toString() {
        return (wifi ? "wifi:" : "apn:") + name;
    }
}
