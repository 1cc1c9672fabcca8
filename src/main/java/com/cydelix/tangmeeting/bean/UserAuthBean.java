package com.cydelix.tangmeeting.bean;

/**
 * 用户权限，不同的角色拥有不同的权限
 */

public class UserAuthBean {
    /**
     * 是否显示退出按钮，主持人为结束会议，成员为离开会议
     */
    public boolean showExitMenu;

    /**
     * 是否显示设置演讲者
     */
    public boolean showSetSpeaker;

    /**
     * 是否显示踢人,禁言
     */
    public boolean showKickOut;

    /**
     * 是否显示群聊发送功能
     */
    public boolean showSendMessage;

    /**
     * 是否显示私信功能
     */
    public boolean showPrivateChat;

    /**
     * 是否显示音频选择，扬声器、蓝牙、听筒等
     */
    public boolean showVoiceSelect;
}
