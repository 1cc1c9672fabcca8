package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;

/** The "db" part of the sandbox's provider (ProviderReceiver); its requests come from the engine's apps. */
public class DatabasePvd extends PvdBase {
    public static final String NAME = "db";

    public DatabasePvd(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
