/*
 * Maps integer direction codes to enum constants and back: each constant stores its code in value,
 * and getType turns a code into a constant.
 */
package com.cydelix.barrage.util;

public enum LiveBarrageDirection {
    //1：正向 指弹幕从屏幕右侧向左侧飘动 2: 反向 弹幕从屏幕左侧向右侧飘动 3：正向/顶部 4：正向/底部
    RIGHT_LEFT(1), LEFT_RIGHT(2), UP_DOWN(3), DOWN_UP(4);

    public int value;

    LiveBarrageDirection(int value) {
        this.value = value;
    }

    public static LiveBarrageDirection getType(int value) {
        switch (value) {
            case 1:
                return RIGHT_LEFT;
            case 2:
                return LEFT_RIGHT;
            case 3:
                return UP_DOWN;
            case 4:
                return DOWN_UP;
            // Any code outside 1 to 4, such as 0 or 5, yields RIGHT_LEFT.
            default:
                return RIGHT_LEFT;
        }
    }
}
