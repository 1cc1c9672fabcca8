/*
 * Pairs each barrage display mode with an integer code held in value.
 */
package com.cydelix.barrage.util;

public enum LiveBarrageType {
    // 0 横向滚动弹幕 1 横向列表弹幕
    BARRAGE_LIST(1), BARRAGE_ROLL(0);

    public int value;

    LiveBarrageType(int value) {
        this.value = value;
    }

    /**
     * Only codes 0, 1 and 2 are matched explicitly; every other code yields BARRAGE_LIST.
     */
    public static LiveBarrageType getType(int value) {
        switch (value) {
            case 1:
                return BARRAGE_LIST;
            case 0:
            case 2:
                return BARRAGE_ROLL;
            default:
                return BARRAGE_LIST;
        }
    }
}
