/*
 * Stand-in for the Tingyun APM's JSONObject instrumentation hook left in the code: it passes the
 * call through to org.json.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
