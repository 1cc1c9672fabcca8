package com.gardatia.emm.uunetprotocol.base;

/**
 * Error sink of the JSON/database converters (JsonDBer and friends): each failure is reported
 * with its code and cause; the base class ignores them.
 */
public class IJsonDBer {

    public void onError(int code, Throwable t) {
    }
}
