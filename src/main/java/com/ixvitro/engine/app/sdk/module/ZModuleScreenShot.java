/*
 * Asks the host, with action 1, to block screenshots in the named activities, sent as a string
 * array under "array". A return code of 0 means success; a missing reply or missing code gives
 * false.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

public class ZModuleScreenShot extends ZModule{
    @Override
    public TModuleType getType() {
        return TModuleType.ScreenShot;
    }

    public boolean setDisableScreenShotsActivities(String[] activities) {
        Bundle data = new Bundle();
        data.putInt(sEngineAppSdk_Action, 1);
        data.putStringArray("array", activities);
        Bundle result = sendRequest(data);
        if(result == null) {
            return  false;
        }

        return 0 == result.getInt(sEngineAppSdk_Return, -1);
    }
}
