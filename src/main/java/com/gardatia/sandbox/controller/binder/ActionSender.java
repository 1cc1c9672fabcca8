package com.gardatia.sandbox.controller.binder;

import android.os.Bundle;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolResult;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolSender;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * Sends policies and actions from the controller to an app that runs inside the sandbox. The sandboxed apps
 * live in the host package, so everything is delivered there and addressed by the app's package name.
 */
public class ActionSender {

    /** Pushes the app's permissions (watermark, VPN, ...) to it; true when the broadcast went out. */
    public static boolean sendPermission(String pkg, SandboxPermission permission) {
        return ProtocolSender.sendToActive(pkg, AppEnv.getPackageName(), permission);
    }

    /** The error code of the app's provider, -8 when it did not answer. */
    public static int sendAction(String pkg, ActionBase action) {
        return sendAction(pkg, action, false);
    }

    public static int sendAction(String pkg, ActionBase action, boolean forceActive) {
        return ProtocolSender.sendToProvider(pkg, AppEnv.getPackageName(), action, forceActive);
    }

    public static ProtocolResult send(String pkg, ActionBase action) {
        return ProtocolSender.sendToProviderForResult(pkg, AppEnv.getPackageName(), action);
    }

    public static boolean send(String pkg, Bundle bundle) {
        return ProtocolSender.sendToActive(pkg, AppEnv.getPackageName(), bundle);
    }

    public static boolean sendArgs(String pkg, Bundle args) {
        return send(pkg, args);
    }
}
