// Stand-in for the Tingyun APM agent (not served by any registry): the bytecode-injected trace calls
// left in the code; no agent runs here, so each call only keeps the bookkeeping it names.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static OkHttpClient init() {
        return new OkHttpClient();
    }
}
