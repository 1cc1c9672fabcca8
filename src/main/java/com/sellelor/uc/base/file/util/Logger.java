package com.sellelor.uc.base.file.util;

/** Where the file-transfer library's log lines go; the host sets one with FileTransportFS.setLogger. */
public abstract class Logger {
    public abstract void i(String tag, String msg);

    public abstract void w(String tag, String msg);
}
