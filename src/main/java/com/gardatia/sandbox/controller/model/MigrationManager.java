/*
 * Asks the app with package com.tencent.mm to quit, asynchronously, when a matching sandboxed
 * package is handled. Each check returns early on failure. userAppType must be 1 and the shared
 * "data_migration_enable" value must be "1". packageName must start with "uu.roo.", have a roo
 * index of at most 1 and decode to com.tencent.mm.
 */
package com.gardatia.sandbox.controller.model;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.SubstitutionCodec;

public class MigrationManager {
    public static void killVsaWeixin(String packageName, int userAppType) {
        if (1 != userAppType) {
            return;
        }

        try {
            if (!"1".equals(ModuleConfig.pullSharedValue("data_migration_enable"))) {
                return;
            }

            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            if (!packageName.startsWith("uu.roo.")) {
                return;
            }

            if (1 < SubstitutionCodec.getRooIndex(packageName)) {
                return; // not allow multi-rooX weixin
            }

            if (!TextUtils.equals(SubstitutionCodec.decodeName(packageName), "com.tencent.mm")) {
                return;
            }

            UUSandboxLog.d(MigrationManager.class.getSimpleName(), "to kill vsa weixin");
            AppActions.quitSelfAppAsync(AppEnv.getContext(), "com.tencent.mm");
        } catch (Throwable throwable) {
            // Any failure in the checks or the quit request is logged and not passed to the
            // caller.
            UUSandboxLog.e(MigrationManager.class.getSimpleName(), throwable);
        }
    }
}
