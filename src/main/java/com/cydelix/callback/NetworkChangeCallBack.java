package com.cydelix.callback;

/** Told by NetworkUtils when the network's gateway changes. */
public abstract class NetworkChangeCallBack {
    public abstract void OnGateWayChange(String ip, String mask);
}
