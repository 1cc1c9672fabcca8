/*
 * Names the three dispatch modes and flags whether each is sequential and runs on the UI thread.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

/**
 * execute mode
 */
public enum ThreadMode {
    UIMain(true, true),
    BgDefault(true, false),
    Async(false, false);

    public boolean isSequential;
    public boolean isUiThread;

    ThreadMode(boolean isSequential, boolean isUiThread) {
        this.isSequential = isSequential;
        this.isUiThread = isUiThread;
    }
}
