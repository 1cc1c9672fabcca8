package com.gardatia.sandbox.controller.client.usercase;

import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.update.EngineManager;

/**
 * The controller's service state as the use cases ask for it.
 */
public class ServiceUC {

    /** A user is logged in to the sandbox. */
    public static boolean hasToken() {
        return SandboxManager.getInstance().getSessionManager().isLoggedIn();
    }

    /** Deploys the engine of the given zip (debug command); the update's result code as text. */
    public static String updateEngineFromFile(String zipPath) {
        return String.valueOf(EngineManager.updateFromFile(zipPath));
    }
}
