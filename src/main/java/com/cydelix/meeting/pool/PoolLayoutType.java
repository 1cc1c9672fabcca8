/*
 * Integer codes for pool layout arrangements. The values are not in declaration order and 3 and 8
 * are not used, so compare them by constant, not by numeric order or position.
 */
package com.cydelix.meeting.pool;

public class PoolLayoutType {

    public static final int FULLSCREEN = 1;
    public static final int AVERAGE_2 = 2;
    public static final int LIST_2_LANDSCAPE_SCENE = 6;
    public static final int AVERAGE_4 = 4;
    public static final int AVERAGE_4_LANDSCAPE_SCENE = 5;
    public static final int AVERAGE_6 = 10;
    public static final int DATA_AVERAGE = 11;
    public static final int FLOAT_2 = 7;
    public static final int OVERALL_4 = 12;
    public static final int OVERALL_3 = 13;
    public static final int OVERALL_2 = 14;
    public static final int OVERALL_SHARE_2 = 15;
    public static final int LIVE_SHARE_2 = 18;
    public static final int LIVE_AVERAGE_3 = 16;
    public static final int LIVE_AVERAGE_5 = 17;
    public static final int LIST_4 = 9;

}
