package com.gardatia.sandbox.controller;

import android.content.Intent;
import android.os.Bundle;

import com.gardatia.sandbox.app.impl.InformImpl;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * Hands an app callback (an app came to the foreground, a screen shot, an unread count; "ac_t" names it) to
 * the host app's inform service, which passes it to the SDK's callback.
 */
public class ActionDispatcher {

    public static void dispatch(Bundle args) {
        Intent intent = new Intent(AppEnv.getContext(), InformImpl.class);
        intent.putExtras(args);
        intent.putExtra("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_APP_CALLBACK);
        try {
            AppEnv.getContext().startService(intent);
        } catch (Throwable t) {
            UUSandboxLog.e("ActionDispatcher", t);
        }
    }
}
