/*
 * Pairs each account kind with an integer key and a Chinese display label.
 */
package com.leo.model.enums;

public enum AccountTypeEnum {

    /**
     * Keys start at 1, so they differ from the ordinals 0 and 1.
     */
    ENTERPRISE(1, "企业"),
    PERSONAL(2, "个人");

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int key;
    public String value;

    AccountTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
