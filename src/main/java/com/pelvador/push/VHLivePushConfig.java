package com.pelvador.push;

/**
 * How a push goes out; pushReconnectTimes: how often a lost connection is tried again.
 */
public class VHLivePushConfig {
    public int pushReconnectTimes = 1;
}
