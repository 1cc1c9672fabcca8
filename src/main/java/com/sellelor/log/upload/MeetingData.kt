package com.sellelor.log.upload

/** The meeting and device state a feedback mail reports. */
class MeetingData {
    var meetStatus: Int = 0
    var conferenceId: String? = null
    var tempConferenceId: String? = null
    var billingCode: String? = null
    var pcode1: String? = null
    var pcode2: String? = null
    var hostUserId: String? = null
    var osVersion: String? = null
    var osLanguage: String? = null
    var formSDK: String? = null
    var platFromVersion: String? = null
    var netWorkConnetType: String? = null
    var confTitle: String? = null
}
