/*
 * Integer codes for what kind of content a ViewInstance shows. Content kinds are positive, and the
 * three placeholder kinds are negative. PLACEHOLDER is the code that ViewPage.getRealMediaList and
 * ViewPageHelper.removePlaceHolder filter out.
 */
package com.cydelix.meeting.pool;

/**
 * viewInstance的data类型
 */
public class ViewType {
    public static final int NONE = 0;
    public static final int VIDEO = 1;
    public static final int DESKTOP = 2;
    public static final int DOC = 3;
    public static final int WHITEBOARD = 4;
    public static final int DATA = 5;
    public static final int INVISIBLE = 6; // 自己时不展示


    //注意这个大于5
    public static final int OVERALL = 7; //常态显示的
    public static final int IMMERSE = 8; //只在沉浸式显示的

    /**
     * 排除  共享，隐藏自己的视频，computer audio，自定义类型
     * 这里不主动把type和数据耦合，只暴露一个coordinate接口,把是否可展示的逻辑交给各自流的viewInstance处理
     */

    public static final int CUSTOM_TEXT = 9;

    public static final int CUSTOM_IMAGE = 10;

    public static final int CUSTOM_NAMEPLATE = 11;

    public static final int CUSTOM_PLACE_HOLDER = 12;

    public static final int PLACEHOLDER_VIDEO = -1;
    public static final int PLACEHOLDER_TIP = -2;
    /**
     * Marks the padding views that layout adds to fill a page up to six slots.
     */
    public static final int PLACEHOLDER = -3;
}
