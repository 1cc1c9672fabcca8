package com.sellelor.interaction.model

/**
 * Description:ActionType
 *
 */
object ActionType {
    /** 发起抢答  */
    const val START_QUESTION = 1
    /** 参与抢答  */
    const val COMMIT_ANSWER = 2
    /** 结束抢答  */
    const val STOP_QUESTION = 3
    /** 开始投票  */
    const val START_VOTE = 4
    /** 参与投票  */
    const val COMMIT_VOTE = 5
    /** 结束投票  */
    const val STOP_VOTE = 6
    /** 开启奖励  */
    const val START_PRIZE = 7
    /** 奖励结果通知  */
    const val PRIZE_RESULT = 8
    /** 发起签到  */
    const val START_SIGN = 9
    /** 签到信息  */
    const val SIGN_INFO = 10
    /** 结束签到  */
    const val STOP_SIGN = 11
    /** 发红包  */
    const val SEND_RED_PACKET = 12
    /** 收红包  */
    const val RECEIVE_RED_PACKET = 13
    /** 奖励星星  */
    const val GIVE_STAR = 14
    /** 授予皇冠  */
    const val GIVE_CROWN = 15

    /** 表情交互 */
    const val EMOJI = 16


    /** 开启问卷  */
    const val START_QUESTIONNAIRE = 22
    /** 提交答卷  */
    const val SUBMIT_QUESTIONNAIRE = 23
    /** 结束问卷  */
    const val STOP_QUESTIONNAIRE = 24
    /** 发布问卷  */
    const val RELEASE_QUESTIONNAIRE = 25
    /** 结束发布问卷  */
    const val STOP_RELEASE_QUESTIONNAIRE = 26
    /** 开启考试  */
    const val START_EXAMINATION = 27
    /** 提交考试  */
    const val SUBMIT_EXAMINATION = 28
    /** 结束考试  */
    const val STOP_EXAMINATION = 29

    /**
     * 发布考卷
     */
    const val RELEASE_EXAMINATION = 30

    /** 停止发布考试  */
    const val STOP_RELEASE_EXAMINATION = 31



    /**
     * 第三方自定义start
     */
    const val THIRD_START = 128

    /**
     * 第三方自定义end
     */
    const val THIRD_END = 129

    /**
     * 第三方自定义
     */
    const val THIRD_CUSTOM = 130

}
