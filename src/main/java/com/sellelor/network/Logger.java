package com.sellelor.network;

/** Where the HTTP helper writes its request and response log lines. */
public abstract class Logger {
    public abstract void log(String msg);
}
