/*
 * The fields a meeting's info view can show, in the order a template lists them.
 */
package com.cydelix.meeting.bizeditor

enum class MeetingInfoViewField {
    TITLE, TIME
}
