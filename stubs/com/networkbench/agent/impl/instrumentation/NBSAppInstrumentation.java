// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void activityCreateBeginIns(String name) {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartBeginIns(String name) {
    }

    public static void activityStartEndIns() {
    }
}
