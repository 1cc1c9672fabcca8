/*
 * Runs a small set of debug commands on Bundle arguments, writing any text result to "dbg-ret" in
 * the reply Bundle. dispatchDebugCommand decides which command runs. The 2000 code goes straight
 * through, but only in debug builds. Any other code is taken as the caller's uid: the caller's
 * package signature is checked, and the native layer returns the command code to execute.
 * handleDebugCommand returns 0 on success and negative codes otherwise.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.MD5Util;

import java.io.File;

public class DebugCommandHandler {
    /**
     * Returns -9 for an unknown command and -10 when the engine update throws.
     */
    public static int handleDebugCommand(int cmd, Bundle send, Bundle reply) {
        int ret;
        switch (cmd) {
            case 0x100:
                ret = 0;
                int flag = send.getInt("dbg-flg", 0);
                {
                    // 按调试标志中置位的最高位选择日志级别
                    int level = 10;
                    // Example: flag 0x12 has bits 0x10 and 0x02 set; 0x10 is tested first, so the
                    // level is 5. A flag of 0, or one with only 0x01 set, keeps 10.
                    if ((flag & 0x40) != 0) {
                        level = 7;
                    } else if ((flag & 0x20) != 0) {
                        level = 6;
                    } else if ((flag & 0x10) != 0) {
                        level = 5;
                    } else if ((flag & 0x08) != 0) {
                        level = 4;
                    } else if ((flag & 0x04) != 0) {
                        level = 3;
                    } else if ((flag & 0x02) != 0) {
                        level = 2;
                    }
                    try {
                        // The marker file in the private directory is created, or its modification
                        // time refreshed, before the broadcast to the host package. Any failure
                        // here is swallowed, so the local logger below is still reinitialized.
                        Intent broadIntent = new Intent(AppEnv.getPackageName() + ".platform.ACTION_LOGGER");
                        broadIntent.setPackage(AppEnv.getPackageName());
                        broadIntent.putExtra("level", level);
                        File file = new File(AppEnv.getContext().getDir("gardatia", Context.MODE_PRIVATE), "logrcv.f");
                        if (file.exists()) {
                            file.setLastModified(System.currentTimeMillis());
                        }else{
                            file.createNewFile();
                        }
                        AppEnv.getContext().sendBroadcast(broadIntent);
                    } catch (Throwable t) {
                        // ignore
                    }
                    UUSandboxLog.init(level, UUSandboxLog.FLAVOR);
                }
                break;
            case 0x101:
                try {
                    // The engine is updated from the path in "dbg-arg", and the update's result
                    // string is returned to the caller.
                    reply.putString("dbg-ret", com.gardatia.sandbox.controller.client.usercase.ServiceUC.updateEngineFromFile(send.getString("dbg-arg")));
                    ret = 0;
                } catch (Throwable t) {
                    t.printStackTrace();
                    ret = -10;
                }
                break;
            case 0x102:
                reply.putString("dbg-ret", EngineManager.getLocalVer());
                ret = 0;
                break;
            default:
                ret = -9;
                break;
        }

        return ret;
    }


    /**
     * Returns -9 when a 2000 request comes in a non-debug build or the native call throws, -10
     * when no signature can be obtained, and -4 when the native layer refuses.
     */
    public static int dispatchDebugCommand(int cmd, String packageName, Bundle send, Bundle reply) {
        if (2000 == cmd) {
            if(UUSandboxLog.DEBUG) {
                return handleDebugCommand(getDebugType(send), send, reply);
            }else {
                reply.putString("dbg-ret", "Permission deny");
                return -9;
            }
        }
        // cmd is used as the caller's uid here, so a uid of zero or below, an empty package name
        // or a uid mismatch all yield no signature.
        String packageSignature = getAppSignature(cmd, packageName);
        if (TextUtils.isEmpty(packageSignature)) {
            return -10;
        }
        try {
            // The returned Integer becomes the command passed to handleDebugCommand, so the native
            // layer, not the caller, picks which command runs.
            Integer ret = (Integer) NativeCall.v(15, new Object[]{packageSignature, getDebugType(send), send.getString("dbg-arg")});
            if (ret != null) {
                return handleDebugCommand(ret, send, reply);
            } else {
                reply.putString("dbg-ret", "Permission deny");
                return -4;
            }
        } catch (Throwable t) {
            NativeCall.logError(t);
        }
        return -9;
    }

    /**
     * "dbg-typ" may be stored as any type and is parsed from its toString. Integer 256 and String
     * "256" both give 0x100. A missing key or non-decimal text gives 0, which handleDebugCommand
     * rejects with -9.
     */
    public static int getDebugType(Bundle bundle) {
        int debugCmd = 0;
        try {
            debugCmd = Integer.valueOf(bundle.get("dbg-typ").toString());
        } catch (Throwable t) {
            // ignore
        }
        return debugCmd;
    }


    public static String getAppSignature(int uid, String pkgName) {
        if (uid <= 0 || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            PackageManager packageManager = AppEnv.getContext().getPackageManager();
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // The package must be installed under the given uid, so naming another app's package
            // does not yield its signature.
            if (pkgInfo.applicationInfo.uid != uid) {
                return null;
            }
            StringBuilder strBldr = new StringBuilder();
            // Each signing certificate's MD5 is appended in order, so a package with two
            // certificates yields both digests concatenated.
            for (Signature sig : pkgInfo.signatures) {
                strBldr.append(MD5Util.md5WithByte(sig.toByteArray()));
            }
            return strBldr.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
