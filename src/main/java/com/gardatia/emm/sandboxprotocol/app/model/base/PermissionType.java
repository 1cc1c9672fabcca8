/*
 * Enumerates permission categories, each with a numeric value and a short string key, and maps
 * either one back to a constant. Values equal ordinals from None at 0 to Sdp at 50, with End at -1
 * closing the list. Both lookups scan in declaration order and return None when nothing matches.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.text.TextUtils;

public enum  PermissionType {
    None(0, null),
    Auto_Start(1,           "autostart"),
    Bg_Running(2,           "bg_run"),
    Notification(3,         "notification"),
    Sms(4,                  "sms"),
    Call(5,                 "call"),
    Call_Logs(6,            "call_logs"),
    Contacts(7,             "contacts"),
    Phone(8,                "phone"),
    Location(9,             "location"),
    Model(10,               "model"),
    Wake(11,                "wake"),
    Network(12,             "net"),
    Audio(13,               "audio"),
    Camera(14,              "camera"),
    Bluetooth(15,           "bluetooth"),
    Window(16,              "window"),
    Launch(17,              "launch"),
    Range_Zone(18,          "range_zone"),
    Range_Time(19,          "range_time"),
    Clipboard(20,           "clipboard"),
    Mail(21,                "mail"),
    Backup(22,              "backup"),
    Print(23,               "print"),
    No_Trace(24,            "no_trace"),
    File(25,                "file"),
    Vpn(26,                 "vpn"),
    SafeShare(27,           "share"),
    Install(28,             "install"),
    ShortCut(29,            "shortcut"),
    Input(30,               "input"),
    Sensor(31,              "sensor"),
    Media(32,               "media_res"),
    Web(33,                 "web"),
    IM(34,                  "config"),
    Document(35,            "doc"),
    Protect(36,             "protect"),
    Sso(37,                 "sso"),
    Bookmark(38,                 "bookmark"),
    Watermark(39,                 "watermark"),
    AppLock(40,             "applock"),
    Gateway(41,             "gateway"),
    Isolate(42,             "isolate"),
    Record(43,              "record"),
    Config(44,              "appcfg"),
    Upgrade(45,             "upgrade"),
    Privacy(46,             "privacy"),
    SafeInput(47, "safe_input"),
    SafeComponent(48, "safe_component"),
    Logger(49, "logger"),
    Sdp(50, "sdp"),
    End(-1, null);

    /**
     * End's ordinal, here 51, is the number of constants declared before End, None included;
     * adding a constant before End raises it.
     */
    public static int count() { return End.ordinal(); }

    public final int value;
    /**
     * Key used by getType and returned by toString.
     */
    public final String _res;
    PermissionType(int value, String res) {
        this.value = value;
        this._res = res;
    }

    /**
     * Overloads the generated valueOf(String), but unlike it returns None for an unknown number
     * instead of throwing; -1 returns End.
     */
    public static PermissionType valueOf(int typeValue) {
        for(PermissionType type : values()) {
            if(typeValue == type.value) {
                return type;
            }
        }
        return None;
    }

    // 真正本地Action中sdk使用action
    public static boolean sdkUseOnly(final PermissionType type) {
        return type == Launch
                || type == Range_Time
                || type == Range_Zone;
    }

    /**
     * Returns the key, which is null for None and End.
     */
    @Override
    public String toString() {
        return _res;
    }

    /**
     * Compares toString with TextUtils.equals, which treats two nulls as equal, so a null key
     * returns None. IM matches "config" while Config matches "appcfg".
     */
    public static PermissionType getType(final String res) {
        for (PermissionType type : values()) {
            if (TextUtils.equals(type.toString(), res)) {
                return type;
            }
        }
        return None;
    }
}
