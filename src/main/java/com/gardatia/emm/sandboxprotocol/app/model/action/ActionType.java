/*
 * Maps each action kind to the integer sent on the wire and to an optional label that toString
 * returns.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

public enum ActionType {
    NONE(0, null),

    ERASE(1002, "erase"),
    QUIT(1003, null), // 退出进程
    QUIT_SELF(1004, null), // 踢自己.
    FILE(1008, null), // 文件操作.
    CHECK_ACTIVITY(1009, null),
    WAKEUP_ZPVD(1010, null),
    KILL_ALL(1011, null),
    ERASE_ALL(-2, "erase_all"),
    ENGINE_DEBUG(1012, null),
    _END(-1, null);

    public final int _value;
    public final String _res;

    ActionType(int value, String res) {
        this._value = value;
        this._res = res;
    }

    /**
     * Counts the constants before _END, including NONE, which gives 10 here.
     */
    public static int count() {
        return _END.ordinal();
    }

    /**
     * Scans all constants in turn: 1008 gives FILE, -1 gives _END and an unknown value gives NONE.
     */
    public static ActionType valueOf(int value) {
        for (ActionType type : values()) {
            if (value == type._value)
                return type;
        }
        return NONE;
    }

    @Override
    public String toString() {
        // Returns null for every constant without a label, for example QUIT.
        return _res;
    }
}
