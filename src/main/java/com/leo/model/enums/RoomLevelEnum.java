/*
 * Pairs room tiers, free 1 and paid 2, with integer keys, and resolves a key back to a tier.
 */
package com.leo.model.enums;

public enum  RoomLevelEnum {

    FREE(1, "免费"),
    PRO(2, "付费");

    public int key;
    public String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    RoomLevelEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Any key other than 2, such as 0 or 3, resolves to FREE.
     */
    public static RoomLevelEnum getByKey(int key) {
        switch (key) {
            case 1:
                return FREE;
            case 2:
                return PRO;
            default:
                return FREE;
        }

    }
}
