/*
 * String codes for customized permissions. CbTangUser matches them against the segments of its
 * semicolon-separated userCustomizedRoles string. Comparison is on whole strings, so a segment
 * must equal the code exactly, for example "21" for ROLE_HANDUP_SPEAK.
 */
package com.cydelix.client.bean;

/**
 * 用来表示客户自定义的权限
 */
public class UserCustomizedRole {
    //主发言人
    public final static String ROLE_SPEAKER = "5";
    //主持人
    public final static String ROLE_HOST = "4";

    public final static String ROLE_MASTER = "3";                   //主持人之一/管理者
    public final static String ROLE_ATTENDEE = "6";                 //普通参会者
    public final static String ROLE_ENABLE_CHAT = "7";              //允许主聊天
    public final static String ROLE_ENABLE_VIEW_USER_LIST = "8";    //允许查看会议用户列表
    public final static String ROLE_ENABLE_DOWNLOAD = "9";          //允许下载ppt
    public final static String ROLE_ENABLE_DOC_OPERATION = "10";    //允许操作文档
    public final static String ROLE_ENABLE_COMMENT = "11";          //可批注文档
    public final static String ROLE_ENABLE_TURN_PAGE = "12";        //允许文档上翻页
    public final static String ROLE_ENABLE_PRINT = "13";            //允许打印ppt
    public final static String ROLE_ENABLE_SHARE_VIDEO = "14";      //允许共享视频
    public final static String ROLE_ENABLE_RECORD = "15";           //允许记录会议内容
    /**
     * CbTangUser.hasUnmuteRole does not check this code; it reads a command-line setting instead.
     */
    public final static String ROLE_ENABLE_SELF_UNMUTE = "16";      //允许普通用户自己开麦
    public final static String ROLE_HANDUP = "20";                  //允许举手申请发言
    public final static String ROLE_HANDUP_SPEAK = "21";            //是否有显示手机会议快捷键区域和直接举手发言的权限
    /**
     * Tested by CbTangUser.isManualMonitor through the same whole-segment match.
     */
    public final static String ROLE_MANUAL_MONITOR = "99";          //是否是行业监控
    public final static String ROLE_SHOW_TIPS = "30";               //是否会显示会中主持/发言提示
}
