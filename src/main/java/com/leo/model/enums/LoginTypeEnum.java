/*
 * Pairs each registration method with a Chinese label and an integer value of 1 or 2.
 */
package com.leo.model.enums;

public enum LoginTypeEnum {

    PHONE("手机注册", 1),
    EMAIL("邮箱注册", 2);

    /**
     * Holds the label; the built-in name() still returns PHONE or EMAIL.
     */
    public String name;
    public int value;
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    LoginTypeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
