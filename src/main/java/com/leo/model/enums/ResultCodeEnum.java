/*
 * Pairs result codes 200 (success) and 1001 (identity check failed) with Chinese messages.
 */
package com.leo.model.enums;

public enum ResultCodeEnum {

    SUCCESS(200, "业务成功"),

    INVALID(1001, "身份验证失败");


    public int key;
    public String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    ResultCodeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
