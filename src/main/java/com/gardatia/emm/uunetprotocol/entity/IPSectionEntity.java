package com.gardatia.emm.uunetprotocol.entity;

/**
 * One IP section row of a URL list: the network address, its prefix length and the dotted mask.
 */
public class IPSectionEntity {
    public final String ip;
    public final int prefix;
    public final String mask;

    public IPSectionEntity(String ip, int prefix, String mask) {
        this.ip = ip;
        this.prefix = prefix;
        this.mask = mask;
    }

    public String getIp() {
        return ip;
    }

    public int getPrefix() {
        return prefix;
    }

    public String getMask() {
        return mask;
    }
}
