/*
 * Holds a user's settings as one mutable data class, mostly integer flags and codes plus a few
 * strings. No property has a default value, so every caller must pass all of them to the
 * constructor. A setting that is absent stays null rather than taking the fallback named in the
 * field notes, so code reading it must apply that fallback itself. Being a data class, it gets
 * equals, hashCode, toString, copy and componentN functions built from these constructor
 * properties in the order they are declared.
 */
package com.sellelor.sdk.login.data

/**
 * Every property is a var, so an instance can change after it is built. Its hashCode changes along
 * with its fields, so an instance used as a key in a hash-based collection should not be modified.
 * copy() makes a shallow copy with only the named fields replaced: copy(video = 0) keeps every
 * other value. component1() returns JionConfirmationRequired because component order follows
 * declaration order.
 */
data class UserProperty (
    var JionConfirmationRequired: Int?,   //加入会议前确认有效值 0，1，2
    var accountSurvey: Int?,   //切换帐号模式（0:切换服务器；1:切换帐号）
    var afterConferenceMarketing: Int?,   //是否显示会议结束的营销页面(1显示，0不显示）；
    var afterConferenceMarketingMaxNumber: Int?,   // 会议结束后每天显示营销页面的次数
    var allowAttendeeCall: Int?,   //是否允许与会者拨入（1:允许,0:禁止）
    var allowHostCall: Int?,   //是否允许主持人拨入
    var allowImportExcel: Int?,   //是否开放2.0导入外部联系人接口
    var allowUserVoice: Int?,   //0禁止使用视频连接语音，1允许使用视频连接语音，没有该字段或其他值默认允许使用视频连接语音
    var attendeeList: Int?,  //是否显示与会者列表并允许用户主动发起呼叫（1：显示，允许主动呼叫；0：不允许显示和主动呼叫，缺省默认该字段为1）
    var attendeeSurvey: Int?,  //当指定该字段时,可手动通过该字段控制会議会展示与会者调研页面;
    var audioPriority: Int?,   //音频优先（1;音频画面都断开时优先保证音频质量 0:音视频一起优化）
    var autoConnectVoipVoice: Int?,   //音视频会议入会时自动开启音频（1开启，0不开启) 没有就用 0
    var callBoxAnswerMode: Int?,   //RCD呼出IVR按键方式(0:默认按1;1:无需按键; 不是1都按1;)
    var callHardwareVideo: Int?,   //硬终端视频拨入前需先输入密码(1:需要,0：不需要)
    var callMCU: Int?,   //mcu 被呼叫 0禁止 1允许
    var callin: Int?,   //视讯互通是否禁止
    var conferenceMarketing: Int?,   //是否显示该公司对应的营销页面(1显示，0不显示)
    var conferencePartySurvey: Int?,   //是否允许显示调研页面
    var conferencePass: Int?,   //是否启用会议密码
    var conferenceType: Int?,   //会议室全局设置（0普通会议；1自动视频会议;2手动触发场景选择）
    var conferenceReport: Int?,   //会议报告 0不可见 1可见
    var conferenceSpace: Int?,   //会议室
    var conferenceSummary: Int?,   //会议总结 0不可见 1可见
    var deployment: Int?,   //三方部署
    var ds_zip_ratio: Int?,   //压缩比率
    var enableEmail: Int?,   //邮件邀请（1开启, 0不开启) 没有就用 1
    var enableSms: Int?,   //短信邀请（1开启, 0不开启) 没有就用 0
    var endACMConf: Int?,   //acp结束会议对MCU是否优化（缺省为1，优化；为0时，复原）
    var feedback: Int?,   //是否启用反馈
    var hardwareVideo: Int?,   //是否支持视讯互通（0不支持，1支持）
    var identify: Int?,   //安全认证
    var integrateType: Int?,   //集成方式
    var isAgent: Int?,   //是否为代理服务器
    var isSeegle: Int?,   //是否为singlr版本
    var isUC: Int?,   //是否是ucnet办公模式
    var isUsedAayaka: Int?,   //是否接入aayaka
    var isVideoMonitor: Int?,   //是否是视讯监控用户
    var isViewHD: Int?,   //是否开启高清模式
    var language: String?,   //语言选择， 1简体中文， 2繁体中文，3英文，4德国，5法国，6日语，7西班牙，8土耳其
    var liveService: Int?,   //是否支持视频直播
    var loginPass: Int?,   //登录密码
    var lync: Int?,   //lync不可见
    var mainPanelMode: Int?,   //版型版本
    var multichannelVideo: Int?,   //是否允许多路上行
    var pluginList: String?,   //pc端插件
    var productType: Int?,   //产品类型
    var record: Int?,   //录制功能
    var recordFile: Int?,   //外部录制 0不可见 1可见
    var remoteVideoConferenceRoom: Int?,   //远程视讯会议会场地点名称
    var remoteVideoConferenceRoomType: Int?,   //远程视讯会议会场地点类型
    var sharedWhiteboard: Int?,   //是否支持共享、白板（0不支持，非0支持（客户端默认支持））
    var showAccessNumber: Int?,   //是否显示接入号码和会议号码
    var showCallFee: Int?,   //是否显示音视频会议费用
    var siteurl: String?,   //sdk入参，ssl请求的登录域名，做了转发的
    var speechToText: Int?,   //是否开启语音转文字
    var time2: String?,
    var versionType: Int?,   //版本类型（0普通版,1正式版，2基础版）
    var video: Int?,   //允许视频
    var videoConferenceMode: Int?,   //是否是多流会议(1单流,2多流,99自动(全量deploy集群)0自动(web版数据分区后的)）
    var videoConferenceModeSet: Int?,   //多流会议是否支持客户设置(0:不支持;1:支持))
    var videoLimit: Int?,   //视频分辨率
    var videoStandard: Int?   //是否开启切割业务(0不开启，1开启）
)
