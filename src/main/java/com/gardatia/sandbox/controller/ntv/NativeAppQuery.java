package com.gardatia.sandbox.controller.ntv;

/**
 * Asks the sandbox engine whether an app of the sandbox runs (it has a process).
 */
public class NativeAppQuery {

    public static boolean queryPackage(String pkg) {
        try {
            return NativeCall.c(NativeCall.sParamC_Foreground, pkg) > 0;
        } catch (Throwable t) {
            NativeCall.logError(t);
            return false;
        }
    }
}
