// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateViewBegin(String name, String base, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String base) {
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void setUserVisibleHint(boolean visible, String name) {
    }

    public static void fragmentSessionResumeBegin(String name, String base) {
    }

    public static void fragmentSessionResumeEnd(String name, String base) {
    }

    public static void fragmentStartEnd(String name, String base) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }

    public void fragmentSessionStarted(String name, String base) {
    }
}
