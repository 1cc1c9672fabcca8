/*
 * Integer codes for pool layout types. PoolContainer has templates for AVERAGE_6, AVERAGE_4,
 * FULLSCREEN, AVERAGE_2 and FLOAT_2, and it logs and skips any other code, such as LIST_4.
 */
package com.cydelix.tangmeeting.meeting.pool;

public class PoolLayoutType {

    /**
     * 横屏二宫格列表场景
     */
    public static final int LIST_2_LANDSCAPE_SCENE = 6;

    /**
     * 横屏四宫格场景
     */
    public static final int AVERAGE_4_LANDSCAPE_SCENE = 5;

    /**
     * 平均六宫格（仅用于六画面，不需要占位图）
     */
    public static final int AVERAGE_6 = 9;

    /**
     * 平均四宫格
     */
    public static final int AVERAGE_4 = 4;

    /**
     * 二宫格
     *
     * @see #AVERAGE_4
     */
    public static final int AVERAGE_2 = 2;

    /**
     * 全屏布局
     */
    public static final int FULLSCREEN = 1;

    /**
     * 视频浮窗
     */
    public static final int FLOAT_2 = 7;

    /**
     * 四宫格列表
     */
    public static final int LIST_4 = 8;

}
