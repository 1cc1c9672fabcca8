// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static boolean onKeyDownAction(int keyCode, String name) {
        return false;
    }

    public static void onPageSelectedEnter(int position, Object callback) {
    }

    public static void onPageSelectedExit() {
    }
}
