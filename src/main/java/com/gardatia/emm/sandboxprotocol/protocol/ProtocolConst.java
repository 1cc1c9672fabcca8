/*
 * Holds the string keys and name patterns that both ends of the broadcast and content-provider
 * exchange must share. Provider URIs and broadcast actions are built by appending fixed suffixes
 * to a package name. The UU keys name the extras and bundle entries that ProtocolSender writes,
 * and the App keys name the reply fields that ProtocolResult and ProtocolSender read back.
 * Changing any value breaks the match with the other side.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

/**
 * zpvd的Consts。
 */
public class ProtocolConst {
    /**
     * Scheme prefix for provider URIs; ProtocolSender also joins it directly with a fixed
     * authority for its fallback call.
     */
    public final static String SCHEME = "content://";
    /**
     * Suffix placed after a package name to form a provider authority.
     */
    public final static String ZPVD_EXT = ".gardatia.sandbox.zpvd";
    /**
     * 通告的结尾，和action相结合
     */
    public final static String sBroadcastActionEnds = ".gardatia.ACTION";

    /**
     * 给uri用的
     */
    public static String getZpvdUri(String packageName) {
        return SCHEME + packageName + ZPVD_EXT;
    }

    /**
     * 给intent用的
     */
    public static String getAction(String packageName) {
        // Per-package broadcast action; for "a.b" the action is "a.b.gardatia.ACTION". Sender and
        // receiver must derive it the same way.
        return packageName + sBroadcastActionEnds;
    }

    /**
     * 给sendBroadcast用的Action
     */
    public static String getZboxAction() {
        // Fixed action "gardatia.gardatia.ACTION", shared by every package rather than tied to one.
        return "gardatia" + sBroadcastActionEnds;
    }

    /**
     * Keys that ProtocolSender puts on outgoing intents and provider bundles; their values carry
     * the "u2a" prefix.
     */
    public static class UU {
        /**
         * Holds the int call type, such as ProtocolSender.sTypeCall (1) or sTypeBundle (3).
         */
        public final static String sKeyCallType = "u2actype";                         //int 调用类型(call, result)
        /**
         * ProtocolSender stores a long here: System.nanoTime for parcelable broadcasts,
         * System.currentTimeMillis otherwise.
         */
        public final static String sKeyToken = "u2atkn";                              //long会话Token
        public final static String sKeyErrCode = "u2aerrcode";                        //errCode
        public final static String sKeyErrMsg = "u2aerrmsg";                       //errMsg
        public final static String sKeyPclType = "u2apcltype";                        //pcl type
        /**
         * Holds the bytes produced by ProtocolWrapper.parcelable2Bytes, with the matching type
         * code under sKeyPclType.
         */
        public final static String sKeyPclData = "u2apcldata";                        //pcl data
        public final static String sKeyPclCstmData = "u2apclcstmdata";                        //pcl 自定义data
        public final static String sKeyPcl = "u2apcl";                                //pcl
        /**
         * Filled on each broadcast from the package name of the shared adapter's context.
         */
        public final static String sKeyFromPkg = "u2afrompkg";                        //发送方的包名
        /**
         * ProtocolSender sets this to 2 on wake broadcasts and on the activity it launches.
         */
        public final static String sKeyRcv = "u2arcv";                                //接收方
        public final static String sKeyPermVer = "u2apermver";                        //权限数据的版本
        public final static String sKeyGetLoggerZip = "u2aglogzip";            //收集Debug Log的过度Key
        public final static String sKeyDelLoggerZip = "u2adlogzip";            //删除Debug Log的过度Key
        public final static String sKeyRet = "u2aret";
        public final static String sFileCopy = "cpy";

    }

    /**
     * Keys read from reply bundles; ProtocolResult and ProtocolSender look up the error code,
     * message, token and parcel data by these names.
     */
    public static class App {
        public static final String sFileSync = "sync";
        public static final String sFileCrash = "crash";
        public static final String sFileBwUrlDatabase = "bwurl.db";
        public final static String sKeyH5Pkg = "a2uh5pkg";                       //String H5包名
        public final static String sKeyH5Label = "a2uh5label";                   //String H5Label
        public final static String sKeyPid = "a2upid";                     //调用方的PID
        public final static String sKeyType = "a2utype";                   //请求或者回执的类型
        public final static String sKeyTypeSub = "a2utypesub";             //请求类型的细分
        public final static String sKeyPclType = "a2upcltype";
        /**
         * ProtocolResult unmarshals the bytes under this key into a Parcel.
         */
        public final static String sKeyPclData = "a2upcldata";
        public final static String sKeyPkg = "a2upkg";                     //请求方包名
        /**
         * Read as an int with default 0 by ProtocolResult.getSessionId, unlike the long written
         * under UU.sKeyToken.
         */
        public final static String sKeyToken = "a2utkn";                   //调用Token，userfor回执监控
        public final static String sKeyV = "a2uv";                         //版本
        public final static String sKeyFmt = "a2ufmt";                         //格式
        public final static String sKeyStr = "a2ustr";                     //请求内容
        public final static String sKeyBytes = "a2ubytes";                     //byte字段
        public final static String sKeyIntent = "a2uintent";               //Intent
        public final static String sKeyPcl = "a2upcl";                     //PCL
        public final static String sKeyDesc = "a2udesc";                   //描述
        public final static String sKeyExtend = "a2uext";                  //扩展字段

        public final static String sKeyShowType = "a2ushowtype";                 //是否将提示做成吐司的KEY
        public final static String sKey2Pkg = "a2u2pkg";
        public final static String sKey2Cls = "a2u2cls";
        public final static String sKey2Action = "a2u2act";
        public final static String sKey2Toast = "a2utoast";

        /**
         * Readers default to -1 when this key is absent.
         */
        public final static String sKeyErrCode = "a2uerrcode";                        //int:errCode
        public final static String sKeyErrMsg = "a2uerrmsg";                       //String:errMsg
        public final static String sKeyRet = "a2uret";
        public final static String sKeyComponet ="a2ucomponent";
    }

    public static class Config {
        public final static String sKeyDevInfo = "key-dev-info";
    }
}
