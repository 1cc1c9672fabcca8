/*
 * Pairs user roles (admin 1, ordinary 2, other 3) with integer keys and Chinese labels.
 */
package com.leo.model.enums;

public enum RoleTypeEnum {

    ADMIN(1, "管理员"),
    EMPLOYEE(2, "普通"),
    OTHER(3, "其他");


    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int key;
    public String value;

    RoleTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
