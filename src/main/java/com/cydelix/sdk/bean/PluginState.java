package com.cydelix.sdk.bean;

/** A plugin's availability as the plugin manager reports it: state 0 installed, 1 to install or upgrade; path where it lies. */
public class PluginState {
    private final int state;
    private final String path;

    public PluginState(int state, String path) {
        this.state = state;
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public String getPath() {
        return path;
    }
}
