package com.gardatia.sandbox.controller.control.storage;

/**
 * The input keywords the sandbox's apps recorded (PermissionInput's keyword flag), kept in a database that
 * is swapped out when the records are exported (like the URL records).
 */
public class KeywordCollector extends BaseCollector {

    public static synchronized String getKeywordDbName() {
        return swapStoresInDir("keyworda.db", "keywordb.db", ".keyword");
    }
}
