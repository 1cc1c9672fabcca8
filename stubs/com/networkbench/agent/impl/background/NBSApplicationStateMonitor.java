// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();
    private int started;

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
        started++;
    }

    public void activityStopped(String name) {
        started--;
    }
}
