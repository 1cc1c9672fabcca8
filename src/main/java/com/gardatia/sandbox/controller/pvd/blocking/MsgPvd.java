package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;

/** The "msg" part of the sandbox's provider (ProviderReceiver); its requests come from the engine's apps. */
public class MsgPvd extends PvdBase {
    public static final String NAME = "msg";

    public MsgPvd(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
