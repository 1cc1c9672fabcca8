package com.leo.model.enums;

public enum DeviceTypeEnum {
    ANDROID(1, "Android"),
    IOS(2, "iOS"),
    WINDOWS(3, "Windows"),
    /**
     * MAC reuses key 3 from WINDOWS, so a key lookup cannot tell them apart.
     */
    MAC(3, "Mac");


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
