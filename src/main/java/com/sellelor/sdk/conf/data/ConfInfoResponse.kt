package com.sellelor.sdk.conf.data

/**
 * 创建会议响应
 */
data class ConfInfoResponse (
    val conferenceid       :String,   //会议id
    val pcode1             :String,   //主持人流水号
    val pcode2             :String,	//参与者流水号
    val eventid            :Long,		//日程id
    val billingcode        :String,   //计费码
    val confHostId         :Int,		//主持人id
    val groupId            :Int,		//会议室id,用来区分大小会议,0表示普通会议
    val attendeeJoinUrl    :String,   //参与者加会的Url
    val hostJoinUrl        :String,   //主持人加会的Url
    val meetAttendeeJoinUrl:String,   //参与者加入电话会议url
    val meetHostJoinUrl    :String,   //主持人加入电话会议的url
    val largeGroup         :Int,		//是否是万人会议，0表示不是的万人会议
    val usedConfTickets    :Int,      //已使用的会议席数
    val updateflag         :Int,      //主持人是否第一次加入 1主持人第一次加入2非主持人第一次加入 -1不是首次加入
    val wcallurl           :String?,
    val openUrl            :String,   //云端录制的直播地址
    val window_width       :Int,
    val window_height      :Int

)
