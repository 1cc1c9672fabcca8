// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    private static String current;

    public static void startTracing(String name) {
        current = name;
    }

    public static void startTracingInFragment(String name) {
        current = name;
    }

    public static void exitMethod() {
        current = null;
    }

    public static String current() {
        return current;
    }
}
