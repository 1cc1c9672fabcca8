/*
 * Contract for the handlers the core service chooses by integer type: canHandle selects a handler,
 * createBinder serves binds, and handleStart and handleCommand serve starts.
 */
package com.gardatia.sandbox.controller.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public interface ServiceHandler {
    IBinder createBinder(Intent intentt, int type);
    void handleStart(Service service, Intent intent, int type);
    void handleCommand(Intent intent, int type);
    boolean canHandle(int type);
}
