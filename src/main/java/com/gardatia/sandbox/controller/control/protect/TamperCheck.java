/*
 * Runs device and package integrity checks and records positive results through
 * BehaviorRecordStore under the Protect permission type. Root and emulator status come from native
 * calls, which count as positive only when they return 1; any exception counts as negative.
 * Package tamper checks compare the MD5 of each signing certificate against an allowed list from
 * the app permission manager, and they record a Tamper action when none matches.
 */
package com.gardatia.sandbox.controller.control.protect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.utility.DigestUtil;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.util.List;
import java.util.Map;

public class TamperCheck {
    public static boolean isRooted() {
        try {
            // Any exception counts as not rooted, so a failing native call produces no record.
            return (1 == NativeCall.c(9, null));
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public static boolean isEmulator() {
        try {
            return (1 == NativeCall.c(10, null));
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public static void reportRoot(Context context) {
        try {
            if (isRooted()) {
                BehaviorRecordStore.recordAction(
                    context,
                    "",
                    PermissionType.Protect,
                    GroupSubControl.EGroupSub_CheckRoot,
                    PermissionControl.None,
                    null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportEmulator(Context context) {
        try {
            if (isEmulator()) {
                BehaviorRecordStore.recordAction(
                    context,
                    "",
                    PermissionType.Protect,
                    GroupSubControl.EGroupSub_CheckEmulator,
                    PermissionControl.None,
                    null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns 2 when any signature's MD5 hex is in permList, and 1 when none match or there are no
     * signatures. It returns 0 when the lookup or hashing throws, for example for an uninstalled
     * package. Callers here treat only 1 as tampering, so a lookup failure records nothing.
     */
    public static int checkSignature(String packageName, List<String> permList) {
        try {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if ((pi != null) && (pi.signatures != null)) {
                for (Signature sig : pi.signatures) {
                    String md5Hex = DigestUtil.md5Hex(sig.toByteArray());
                    // contains compares exact strings, so the list entries must use the same hex
                    // format that DigestUtil.md5Hex produces.
                    if (permList.contains(md5Hex)) {
                        return 2;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }

        return 1;
    }

    public static void checkPackageTamper(Context context, String pkg) {
        try {
            // Each guard breaks out of the do/while(false). Nothing is recorded unless the list is
            // non-empty and the app has sandbox metadata.
            do {
                List<String> permList = null;
                SandboxManager sbm = SandboxManager.getInstance();
                permList = sbm.getAppPermissionManager().getAppCertMd5List();

                if ((permList == null) || (permList.size() <= 0)) {
                    break;
                }

                PackageManager pm = AppEnv.getContext().getPackageManager();
                // GET_META_DATA lets hasSandboxMetaData read the metadata bundle. A missing
                // package throws, and the outer catch handles it.
                ApplicationInfo ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                if (!PackageUtils.hasSandboxMetaData(ai)) {
                    break;
                }

                if (1 == checkSignature(pkg, permList)) {
                    BehaviorRecordStore.recordAction(
                        context,
                        pkg,
                        PermissionType.Protect,
                        GroupSubControl.EGroupSub_Tamper,
                        PermissionControl.None,
                        ai.sourceDir);
                }

                break;
            } while (false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Fetches the allowed list once for the whole map. Unlike checkPackageTamper, it applies no
     * sandbox-metadata filter, and it records the map value as the detail. Each entry has its own
     * try, so one failure does not stop the rest.
     */
    public static void checkPackagesTamper(Context context, Map<String, String> packages) {
        List<String> permList = null;
        try {
            SandboxManager sbm = SandboxManager.getInstance();
            permList = sbm.getAppPermissionManager().getAppCertMd5List();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // An empty or unreadable list skips the check; otherwise every package would return 1 and
        // be recorded.
        if ((permList == null) || (permList.size() <= 0)) {
            return;
        }

        for (Map.Entry<String, String> item : packages.entrySet()) {
            try {
                if (1 == checkSignature(item.getKey(), permList)) {
                    BehaviorRecordStore.recordAction(
                        context,
                        item.getKey(),
                        PermissionType.Protect,
                        GroupSubControl.EGroupSub_Tamper,
                        PermissionControl.None,
                        item.getValue());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
