package com.gardatia.emm.uunetprotocol;

/**
 * The policy stores kept by ProtocolManager, one DAO each.
 */
public enum ProtocolType {
    App,
    Url,
    UrlCateg,
    Vpn,
    Apn,
    Bssid,
    ShareList
}
