package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;

/** The "task" part of the sandbox's provider (ProviderReceiver); its requests come from the engine's apps. */
public class TaskPvd extends PvdBase {
    public static final String NAME = "task";

    public TaskPvd(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
