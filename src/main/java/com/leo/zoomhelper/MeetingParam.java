package com.leo.zoomhelper;

import android.app.Activity;

import lombok.Getter;
import lombok.Setter;

/**
 * A meeting handed to an engine to join: its number and password, the name to show, and for the
 * Cydelix engine its room code, meeting id and the user's account id.
 */
@Getter
@Setter
public class MeetingParam {
    public Activity activity;
    public String meetingNumber;
    public String password;
    public String nickName;
    public String topic;
    public boolean noAudio;
    public boolean noVideo;
    public String qsId;
    public String ssRoomCode;
    public String ssMeetingId;
}
