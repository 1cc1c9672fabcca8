package com.gardatia.sandbox.controller.connect;

import com.gardatia.sandbox.controller.component.SandboxCoreService;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * Keeps the controller's core up while the sandbox's apps call into its providers.
 */
public class AppConnect {
    private static volatile boolean connected;

    /** The core's handler thread, whose first use sets up the controller's modules. */
    public static void prepare() {
        SandboxCoreService.getHandler();
    }

    /** Binds the core service once per process, so the controller keeps running for its callers. */
    public static void tryConnect() {
        if (!connected) {
            connected = true;
            prepare();
            SandboxCoreService.bindCore(AppEnv.getContext());
        }
    }
}
