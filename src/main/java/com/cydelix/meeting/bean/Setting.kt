/*
 * Holds a fixed set of per-option values in one Setting object, each option held as a nullable
 * Status, and adds a small nested ShowRule holder with three yes/no flags. Setting has no logic of
 * its own: callers build it with every argument, then read or reassign its properties directly.
 */
package com.cydelix.meeting.bean

/**
 * Every parameter is nullable but has no default, so all of them must be passed, even if only as
 * null. A missing option is therefore held as null, never left out. Because Setting is a data
 * class, equals, hashCode, toString and copy cover every one of these properties. Since they are
 * var, a Setting can be changed in place after it is shared, and that also changes its hashCode.
 */
data class Setting(
    var advanceHours: Status?,//提前预约时间
    var allowHandFun: Status?,//是否允许举手功能
    var allowMobile: Status?,//是否允许手机端会议
    var allowNameFun: Status?,//是否允许实名制
    var attendeeSeq: Status?,//与会方显示顺序
    var autoRecord: Status?,//自动录制
    var barrageShowLocation: Status?,//弹幕显示位置
    var beauty: Status?,//美颜
    var blurBg: Status?,//背景模糊
    var confLength: Status?,//预定次数上限
    var confMute: Status?,//全体静音
    var confNodeType: Status?,//会议节点类型
    var confRemindAhead: Status?,//提前召开会议的通知
    var confTag: Status?,  //会议id长度
    var confTips: Status?,
    var emailLang: Status?,
    var enableDoc: Status?,
    //终端数据监控
    var enableMonitor: Status?,//是否开启终端数据监控
    var enableShareVideo: Status?,
    var enableWhiteboard: Status?,
    var h323: Status?,//是否激活H323
    var hostsLayout: Status?,//主持人布局
    var interactiveCard: Status?,//同传翻译卡片
    var isFreeChat: Status?,
    var isFreeJoin: Status?,
    var isFreeSave: Status?,
    var isInviteBox: Status?,//移动终端显示邀请框
    var isInviteHardVideo: Status?,//移动终端显示邀请硬件终端框设置
    var joinType: Status?,
    var jointHost: Status?,//共同主持人
    var livingBarrage: Status?,//直播弹幕
    var livingPlayback: Status?,//直播结束后生成回放
    var livingPlaybackTime: Status?,//回放有效期
    var loop: Status?,//循环会议的轮数,
    var lottery: Status?,//抽奖
    var monitorMode: Status?,//终端数据检测模式
    var muteSoundMsg: Status?,//静音提示音
    var openLock: Status?,//锁定会议
    var openMonitor: Status?,//直播回看
    var passwordSet: Status?,//会议密码设置
    var redEnvelope: Status?,//红包
    var redEnvelopeScope: Status?,//红包发送范围
    var relieveMute: Status?,//全体解除静音
    var remindAhead: Status?,//官网开启后触发，提前开通知时长开关
    var rename: Status?,//是否允许旁听人员改名
    var showRule: Status?,//终端信息
    var reward: Status?,
    var saveShare: Status?,
    var schedulePush: Status?,//给预约人及创建者发短信和邮件的开关
    var scheduleVisible: Status?,//官网后台预约配置的预约可见性开关
    var share: Status?,
    var shareDoc: Status?,
    var shareNotes: Status?,//批注
    var sharePageTurn: Status?,//共享翻页
    var showInvite: Status?,
    var showJointHost: Status?,
    var showLoop: Status?,//循环会议的轮数,
    var showRename: Status?,
    var showVideoCloseAttendee: Status?,//是否在官网设置 收起关闭视频的与会方
    var showWholeAttendList: Status?,
    var signIn: Status?,
    var sync: Status?,
    var tourLimit: Status?,//轮询限制功能
    var useExcel: Status?,
    var videoConferenceMode: Status?,
    var videoControl: Status?,
    var videoModeType: Status?,
    var videoSort: Status?,//根据在线/离线排序
    var videoStandardSet: Status?,
    var watermark: Status?,
    var watermarkOpacity: Status?,
    var meetingInfoShowScope: Status?,//会议信息显示范围
    var transferHost: Status?,//转移主持人
    //等候室配置
    var waitingRoomSwitch: Status?,//是否开启等候室
    var waitingRoomWhoStay: Status?,//什么时候
    var waitingRoomController: Status?,//谁可以控制
    var waitingRoomCustom: Status?,//自定义提示语
    var groupMeeting: Status?,//分组会议
    var subtitles: Status?,//字幕功能
    var followMute: Status?,//跟随静音
    var guestLinkShow: Status?,
    var layoutFollow:Status?,//布局跟随全体
    var recordingStatus:Status?,//是否开启本地录制
    var showRecord:Status?//录制是否允许查看
) {
    // ShowRule is nested rather than inner, so it keeps no reference to a Setting and is built on
    // its own. ShowRule() yields all three flags true, and ShowRule(email = false) turns off only
    // email. No Setting property has this type; showRule is a Status.
    data class ShowRule(var grouping:Boolean = true, var mobile:Boolean = true, var email:Boolean = true)
}
