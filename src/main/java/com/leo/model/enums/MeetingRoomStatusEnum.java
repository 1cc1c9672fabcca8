/*
 * Lists meeting room states with integer keys from 1 to 5 and Chinese labels.
 */
package com.leo.model.enums;

public enum MeetingRoomStatusEnum {

    IN_MEETING(1, "正在开会"),
    IDLE(2, "未在开会"),
    BOOK(3, "已经预定"),
    STARTING(4, "启动中"),
    /**
     * ALL, with key 5, stands for every status rather than one room state.
     */
    ALL(5, "所有");

    public int key;
    public String value;

    public int getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    MeetingRoomStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

}
