package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The "im" part of the sandbox's provider (ProviderReceiver): each app's IM policy is handed to the engine
 * with the uri of its config here, "im/<package>".
 */
public class ImPvd extends PvdBase {
    public static final String NAME = "im";

    public ImPvd(Context context) {
        super(context);
    }

    public static String buildBaseUri(String key) {
        return AppEnv.getSandboxAuthority() + "/" + NAME + "/" + key;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
