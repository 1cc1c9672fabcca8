/*
 * Integer codes for second-level dispatch. UU holds UU-to-app codes from 1000 upward, App holds
 * app-to-UU codes from 0, and Type holds payload kinds. The App and Type ranges overlap, for
 * example 1 is both App.sType_a2u_PermissionQuery and Type.sType_Action, so a code means something
 * only together with its group.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

/**
 * 协议类型。
 * 用来做二级分发。
 * <p/>
 * 规则说明：
 * 前缀表明由谁发往谁。
 */
public class ProtocolType {
    /**
     * Equals App.sType_a2u_None.
     */
    public static final int sType_None = 0;


    /**
     * UU引擎->主工APP
     * 一般为1000起调。
     */
    public static class UU {
        /**
         * Codes run from 1000 to 1012 without gaps, and each must stay distinct within this group.
         */
        public final static int sType_u2a_None = 1000;                                              //正常命令
        public final static int sType_u2a_PermissionChanged = 1001;                                 //权限改变
        public final static int sType_u2a_Erase = 1002;                                             //清数据
        public final static int sType_u2a_Quit = 1003;                                              //强退主工
        public final static int sType_u2a_QuitSelf = 1004;                                          //退出引擎进程
        public final static int sType_u2a_CancelNotification = 1005;                                //取消Notification
        public final static int sType_u2a_InstallDone = 1006;                                       //通告UU引擎Zbox的安装完成
        public final static int sType_u2a_EnvInit = 1007;                                           //初始化环境
        public final static int sType_u2a_File = 1008;                                              //文件命令
        public final static int sType_u2a_CheckActivity = 1009;                                     //检查ActivityStack
        public final static int sType_u2a_WakeZPvd = 1010;                                          //唤醒ZPvd
        public final static int sType_u2a_KillAll = 1011;                                           //强杀WebView和zpvd
        public final static int sType_u2a_EngineDebug = 1012;                                       //用于Debug
    }

    /**
     * 主工APP->UU引擎
     */
    public static class App {
        /**
         * App codes start at 0, so none of them collide with UU codes from 1000.
         */
        public final static int sType_a2u_None = 0;
        public final static int sType_a2u_PermissionQuery = 1;//获取权限Result
        public final static int sType_a2u_PromptDialog = 2;//弹窗
        public final static int sType_a2u_FocusChanged = 3;  //焦点改变
        public final static int sType_a2u_Prepare = 4;
        /**
         * No App code has the value 5.
         */
        public final static int sType_a2u_WakeNotify = 6;
        public final static int sType_a2u_AddRecord = 7;  //添加记录
        public final static int sType_a2u_AddRecords = 8;//添加多条记录
        public final static int sType_a2u_Clipboard = 9;//剪贴板
        public final static int sType_a2u_VpnCallback = 10;//VPN关闭回调
        public final static int sType_a2u_FakeDownload = 11;//假下载
        public final static int sType_a2u_Browser_Download = 12;//浏览器下载
        public final static int sType_a2u_Encrypt_Changed = 13;//透明加密状态改变
        public final static int sType_a2u_GetInputPermFlag = 14;//获取输入管控权限标记

    }

    /**
     * Payload kinds 1 to 6, a separate space from the direction-prefixed command codes.
     */
    public static class Type {
        public static final int sType_Action = 1;
        public static final int sType_Permission = 2;
        public static final int sType_Config = 3;
        public static final int sType_Report = 4;
        public static final int sType_Permissions = 5;
        public static final int sType_Bundleable = 6;
    }

}
