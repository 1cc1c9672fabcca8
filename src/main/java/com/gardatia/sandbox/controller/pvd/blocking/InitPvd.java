package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;

/** The "init" part of the sandbox's provider (ProviderReceiver); its requests come from the engine's apps. */
public class InitPvd extends PvdBase {
    public static final String NAME = "init";

    public InitPvd(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
