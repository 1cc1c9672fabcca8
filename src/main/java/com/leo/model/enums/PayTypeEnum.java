/*
 * Maps payment channels to integer keys and converts a key back to a constant.
 */
package com.leo.model.enums;

public enum PayTypeEnum {

    WECHAT(1, "微信"),
    APLI(2, "支付宝"),
    OTHER(5, "其他"),
    ;
    public int key;
    public String value;

    public int getKey() {
        return key;
    }
    public String getValue() {
        return value;
    }

    PayTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Keys 1 and 2 give WECHAT and APLI; any other value, including 5, 0 or a negative number,
     * falls back to OTHER.
     */
    public static PayTypeEnum getType(int key) {
        if(key == 1) {
            return WECHAT;
        } else if(key == 2) {
            return APLI;
        }
        return OTHER;
    }
}
