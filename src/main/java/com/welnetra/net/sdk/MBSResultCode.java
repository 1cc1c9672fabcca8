/*
 * Integer result codes; ERROR (-1) is the only final one, and MBSRequest uses it for failures
 * detected locally, such as exceptions and missing files.
 */
package com.welnetra.net.sdk;

public class MBSResultCode {
    public static int SUCESS = 0;
    public static int SESSIONTIMEOUT = 2;
    public static int DEVICE_FORBID = 1002;
    public static int DEVICE_OVERRUN = 1003;
    public static int DEVICE_BINDED = 1004;
    public static int CLEARDATA = 1001;
    public static int USERFORBID = 1012;
    public static int APPNOEXIT = 2000;
    public static final int ERROR = -1;
}
