/*
 * Pairs verification-code purposes, register 1 and reset 2, with Chinese labels.
 */
package com.leo.model.enums;

public enum VerifyCodeTypeEnum {

    REGISTER("注册", 1),
    RESET("找回", 2);

    /**
     * Holds the label; the built-in name() still returns REGISTER or RESET.
     */
    public String name;
    public int value;
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    VerifyCodeTypeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
