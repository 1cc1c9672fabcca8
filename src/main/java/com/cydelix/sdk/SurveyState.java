package com.cydelix.sdk;

/**
 * 调查问卷的展示状态：
 * None:未展示
 * WillShow:准备展示
 * DidHide:已经隐藏了
 */
public enum SurveyState {
    /**
     * Starting state, before any display is scheduled.
     */
    Survey_None,
    Survey_WillShow,
    /**
     * Entered after the survey has been shown and then hidden.
     */
    Survey_DidHide
}
