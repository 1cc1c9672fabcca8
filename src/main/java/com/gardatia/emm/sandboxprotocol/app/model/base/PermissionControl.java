/*
 * Defines how access to a system permission is handled, with each mode keyed by the number used in
 * JSON.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

/**
 * 系统权限访问控制
 * _None: 未控制
 * _Allow: 放行  =======>  预留
 * _Forbidden: 禁止
 * _Prompt: 弹框确认
 * _Fake: 返回假值
 * _End: 末尾, 不可用
 */
public enum PermissionControl {
    None(0),
    Allow(1),   // 预留
    Forbidden(2),
    Prompt(3),
    Fake(4),
    List(5),
    Unsupport(6), //不支持
    End(-1);

    public final int value;

    PermissionControl(int value) {
        this.value = value;
    }

    /**
     * 是否具有限制意义
     */
    public boolean isActive() {
        return isActive(value);
    }

    /**
     * Forbidden, Prompt, Fake and List restrict access; None, Allow, Unsupport and End do not.
     */
    public static boolean isActive(int controlValue) {
        return controlValue == Forbidden.value
                || controlValue == Prompt.value
                || controlValue == Fake.value
                || controlValue == List.value;
    }

    /**
     * Unlike isActive, this counts Allow, while Unsupport, None and End do not count. A null
     * argument throws NullPointerException from the switch.
     */
    public static boolean isValid(PermissionControl control) {
        switch (control) {
            case Allow:
            case Forbidden:
            case Prompt:
            case Fake:
            case List:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        // Serializes as the number: for example, Prompt becomes "3".
        return String.valueOf(value);
    }

    /**
     * Maps 1 to 6 onto their modes; 0, -1 and any other number give None, so End is never
     * produced.
     */
    public static PermissionControl valueOfJson(int jsonValue) {
        switch (jsonValue) {
            case 1:
                return Allow;
            case 2:
                return Forbidden;
            case 3:
                return Prompt;
            case 4:
                return Fake;
            case 5:
                return List;
            case 6:
                return Unsupport;
            default:
                return None;
        }
    }
}
