/*
 * Pairs paid-room validity states with keys: 0 for normal and 1 for expired.
 */
package com.leo.model.enums;

public enum RoomProStatusEnum {

    /**
     * Keys start at 0 and match the ordinals.
     */
    NORMAL(0, "正常"),
    EXPIRE(1, "过期");

    public int key;
    public String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    RoomProStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
