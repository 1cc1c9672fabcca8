/*
 * Lists reasons the sandbox or an app is shown as disabled, each with a fixed int code;
 * valueOf(int) maps a code back and returns null for an unknown one.
 */
package com.gardatia.sandbox.controller.type;

public enum ToastType {
    SANDBOX_DISABLE(0),

    APP_DISABLE_NO_PERMS(1),

    APP_DISABLE_FORBIDDEN(2),

    APP_DISABLE_RANGE_ZONE(3),

    APP_DISABLE_RANGE_TIME(4),

    APP_DISABLE_VPN(5);


    public final int value;

    private ToastType(int forceVpn) {
        this.value = forceVpn;
    }

    public static ToastType valueOf(int value) {
        for(ToastType type : values()) {
            if(type.value == value)
                return type;
        }
        return null;
    }
}
