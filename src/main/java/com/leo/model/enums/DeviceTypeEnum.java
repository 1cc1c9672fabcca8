/*
 * Pairs each client platform with an integer key from 1 to 4 and its display name.
 */
package com.leo.model.enums;

public enum DeviceTypeEnum {
    /**
     * Each key is the constant's ordinal plus one.
     */
    ANDROID(1, "Android"),
    IOS(2, "iOS"),
    WINDOWS(3, "Windows"),
    MAC(4, "Mac");


    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }

    public int key;
    public String value;

    DeviceTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
