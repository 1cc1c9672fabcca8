/*
 * Declares entry points into the native library "uusandbox" along with groups of int constants
 * used as their selector arguments. Only the Java-side declarations appear here. Callers such as
 * ForegroundChecker pass these numbers as the type argument.
 */
package com.gardatia.sandbox.controller.ntv;

public class NativeCall {

    public static int sState = 2;
    static {
        // Runs once, when the class is first initialized. If the library cannot be loaded, the
        // UnsatisfiedLinkError makes class initialization fail, so every later use of NativeCall
        // fails too.
        System.loadLibrary("uusandbox");
    }
    
    /**
     * The values in this group overlap: sParamC_All and sParamC_HC are both 3, and
     * sParamC_ChkProcessName, sParamC_ChkKey and sParamC_J are all 1. Any code that receives only
     * the number treats each group of names alike.
     */
    public static final int sParamC_All = 0x3;
    public static final int sParamC_ChkProcessName = 0x1;
    public static final int sParamC_ChkKey = 0x1;
    public static final int sParamC_HJ = 0x4;
    public static final int sParamC_Foreground = 0x2;
    public static final int sParamC_Exec = 0x5;
    public static final int sParamC_HC = 0x3;
    public static final int sParamC_J = 0x1;
    public static final int sParamC_UE = 0x6;
    public static final int sParamC_US = 0x7;
    
    /**
     * These values run from 8 to 15, with no duplicates within this group.
     */
    public static final int sParam_CheckIsEmulator = 0xa;
    public static final int sParam_CheckUUpkg = 0x8;
    public static final int sParam_CheckIsRoot = 0x9;
    public static final int sParam_Debug = 0xf;
    public static final int sParam_HostEncode = 0xb;
    public static final int sParam_HostCacheFile = 0xc;
    public static final int sParam_SetAuthenRet = 0xd;
    public static final int sParam_SetAuthenTime = 0xe;
    
    /**
     * Distinct values from 1 to 5.
     */
    public static final int sTypeCpi = 0x1;
    public static final int sTypeSelfProcName = 0x2;
    public static final int sTypeEncryptKey = 0x3;
    public static final int sTypeGetAuthenRet = 0x4;
    public static final int sTypeGetAuthenTime = 0x5;

    
    /**
     * Prints the stack trace to standard error only; it does not pass through UUSandboxLog.
     */
    public static void logError(Throwable t) {
        t.printStackTrace();
    }
    
    public static native boolean a();

    public static native String b(int type);

    /**
     * ForegroundChecker reads a positive return as a process id and anything else as none found.
     */
    public static native int c(int type, String pkg);

    public static native boolean d(int type, int flag);

    public static native int[] e(int type);

    public static native long f(int i);

    public static native int g(int i);

    public static native int h(String[] items);

    public static native byte[] i(String pkg);

    public static native int j(String value);

    public static native int k(int value);

    public static native byte[] l(byte[] bytes);

    public static native byte[] m(byte[] bytes);

    public static native byte[] n(byte[] bytes);

    public static native boolean o(int type);

    public static native int p(String name, String path, int flags, String data, String data2);

    public static native long q(int type, String pkg);

    public static native int r(int type);

    public static native int[] s(String pkg);

    public static native int t(String pkg, int processId, int fd);

    public static native int u(int type, int flag, String value);

    public static native Object v(int tag, Object args);

    public static native void w(String name);

    public static native String x(byte[] bytes, int flags);

    public static native String y(String processName);

    public static native int z(String chkId, String self);

    public static native boolean zl(int type, Object first, Object second);
}
