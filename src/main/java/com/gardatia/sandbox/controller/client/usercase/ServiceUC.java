package com.gardatia.sandbox.controller.client.usercase;

import com.gardatia.sandbox.controller.control.SandboxManager;

/**
 * The controller's service state as the use cases ask for it.
 */
public class ServiceUC {

    /** A user is logged in to the sandbox. */
    public static boolean hasToken() {
        return SandboxManager.getInstance().getSessionManager().isLoggedIn();
    }
}
