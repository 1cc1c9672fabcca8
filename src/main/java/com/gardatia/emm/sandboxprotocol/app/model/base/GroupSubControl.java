/*
 * Lists fine-grained control items, each keeping a server-side value and a local index taken from
 * declaration order, and looks them up by either one. A positive server value gets its ordinal as
 * its index, None keeps 0, and the -1 entries keep -1, so no two positive indexes are equal. Both
 * lookups scan values() in declaration order and return EGroupSub_None when nothing matches.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

public enum GroupSubControl {
    EGroupSub_None(0),
    EGroupSub_AutoStart(10),
    EGroupSub_BgRunning(20),
    EGroupSub_Notification(30),

    EGroupSub_Sms_Send(40),
    EGroupSub_Sms_Get(41),
    EGroupSub_Sms_Update(42),
    EGroupSub_Call(70),
    EGroupSub_Calllogs_Query(80),
    EGroupSub_Calllogs_Update(81),
    EGroupSub_Contacts_Query(100),
    EGroupSub_Contacts_Update(101),
    EGroupSub_Phone_Number(120),
    EGroupSub_Phone_Imei(121),
    EGroupSub_Phone_Settings(122),

    EGroupSub_Location(150),
    EGroupSub_Model(160),

    EGroupSub_Wake(170),

    EGroupSub_Network_Wifi(180),
    EGroupSub_Network_WifiSwitch(181),
    EGroupSub_Network_Mobile(182),
    EGroupSub_Network_MobileSwitch(183),
    EGroupSub_Audio(220),
    EGroupSub_Camera(230),

    EGroupSub_Window_Float(240),
    EGroupSub_Window_SafeMode(241),
    EGroupSub_Bluetooth_Use(270),
    EGroupSub_Bluetooth_Switch(271),
    EGroupSub_Launch(280),
    EGroupSub_RangeZone(290),
    EGroupSub_RangeTime(300),
    EGroupSub_Clipboard(310),
    EGroupSub_Mail(320),
    EGroupSub_Backup(330),
    EGroupSub_Print(340),
    EGroupSub_NoTrace(350),

    EGroupSub_File(360),

    EGroupSub_Vpn(370),
    EGroupSub_SafeShare(380),
    EGroupSub_Install(390),
    EGroupSub_Shortcut(400),

    EGroupSub_Input(410),

    EGroupSub_Sensor(420),

    EGroupSub_MediaResource(430),
    EGroupSub_WebUrlBW(440),
    EGroupSub_WebUrlRecord(441),
    EGroupSub_Im(460),
    EGroupSub_ImMedia(461),

    EGroupSub_SoftInput(411),

    EGroupSub_Document(490),

    EGroupSub_ProtectSecurity(500),
    EGroupSub_ProtectLogger(501),

    EGroupSub_Sso(520),

    EGroupSub_Bookmark(530),

    EGroupSub_Merge(-1),

    EGroupSub_ProtectRecord(-1),

    EGroupSub_Watermark(-1),

    EGroupSub_Window_Record(242),

    EGroupSub_AppLock(-1), //applock

    /**
     * 网关header
     */
    EGroupSub_GatewayHeader(-1),

    /**
     * 网关过滤
     */
    EGroupSub_GatewayFilter(-1),

    /**
     * 隔离方式
     */
    EGroupSub_IsolateMapping(-1),
    EGroupSub_IsolateProguard(-1),


    /**
     * 流量记录水印
     */
    EGroupSub_RecordApi(-1),

    /**
     * 极速模式保留
     */
    EGroupSub_Config(-1),
    EGroupSub_Upgrade(-1),

    /**
     * ags 搜集
     */
    EGroupSub_PrivacyStolen(-1),

    /**
     * 加载外部dex
     */
    EGroupSub_DEXLOAD(670),

    /**
     * app列表
     */
    EGroupSub_AppList(680),

    /**
     * 系统
     */
    EGroupSub_CheckHosts(10000),
    EGroupSub_CheckRoot(10001),
    EGroupSub_CheckEmulator(10002),
    EGroupSub_SimulatedPosition(10003),

    /**
     * 注入监控服务
     */
    EGroupSub_Injection(10010),

    /**
     * 防篡改
     */
    EGroupSub_Tamper(10011),

    /**
     * 末尾
     */
    EGroupSub_End(-1);


    /**
     * Local index: the ordinal for a positive server value, otherwise the server value itself.
     */
    public final int groupSubPermValue;
    //实际值：对应服务器权限值
    public final int valueForServer;

    /**
     * Reading ordinal() here works because the enum base constructor has already set it. Inserting
     * or moving a constant shifts the index of every positive-valued constant after it. Example:
     * EGroupSub_AutoStart(10) is ordinal 1, so its groupSubPermValue is 1 and its valueForServer
     * is 10. EGroupSub_SoftInput(411), declared after EGroupSub_ImMedia, is ordinal 48.
     */
    GroupSubControl(int value) {
        if(value > 0) {//正值使用枚举序号作为索引
            groupSubPermValue = ordinal();
        }else{
            groupSubPermValue = value;
        }
        valueForServer = value;

    }



    /**
     * Several constants share -1, so a lookup with -1 returns the first of them, EGroupSub_Merge,
     * and a lookup with 0 returns EGroupSub_None.
     */
    public static GroupSubControl getTypeByGroupSubValue(final int value) {
        for(GroupSubControl control : values()) {
            if (value == control.groupSubPermValue) {
                return control;
            }
        }

        return EGroupSub_None;
    }

    /**
     * Matches the raw server number: for example, 411 gives EGroupSub_SoftInput. Here too, -1
     * yields EGroupSub_Merge and an unknown number yields EGroupSub_None.
     */
    public static GroupSubControl getTypeByValueForServer(final int value) {
        for(GroupSubControl control : values()) {
            if (value == control.valueForServer) {
                return control;
            }
        }

        return EGroupSub_None;
    }

}
