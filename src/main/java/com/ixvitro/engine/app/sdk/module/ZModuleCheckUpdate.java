/*
 * Asks the host to check for updates and reports the resulting code through the given callback.
 * The listener is registered under the UserCheckUpdate type before the empty request is sent, so a
 * reply arriving through the dispatcher finds it.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.ixvitro.engine.app.sdk.ZManager;
import com.ixvitro.engine.app.sdk.common.LogUtil2;

public class ZModuleCheckUpdate extends ZModule{
    @Override
    public TModuleType getType() {
        return TModuleType.UserCheckUpdate;
    }

    public void checkUpdat(final ZManager.ICheckUpdateCallback callback){
        registerCallback(new IModuleCallback() {
            @Override
            public void onReceive(Bundle bundle) {
                // A reply with no update code reads as 0.
                int code = bundle.getInt(sEngineAppSdk_UpdateCode);
                if(callback != null){
                    LogUtil2.logInfo("ck_upt","callback ret ");
                    callback.onFinish(code);
                }
            }
        });

        Bundle bundle = new Bundle();

        sendRequest(bundle);
    }
}
