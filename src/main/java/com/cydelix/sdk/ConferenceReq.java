package com.cydelix.sdk;

import com.cydelix.client.bean.JoinConfExtra;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The integrator's join request: who joins (user id, name) which meeting (pcode), and how the
 * meeting screen and audio are set up.
 */
@Getter
@Setter
@ToString
public class ConferenceReq {
    public String userId;
    public String name;
    public String pcode;
    public String nickName;
    public String email;
    public String iconUrl;
    public String from;
    public String conferenceId;
    public String ucDomain;
    public HashMap<String, String> extParam;
    public String deviceInfo;
    public String joinTag;
    public String joinFrom;
    public String joinFromUUID;
    public String linkJoinTime;
    public String pstnCallNumber;
    public boolean showInputName = false;
    public boolean showChat = true;
    public boolean showInvite = true;
    public AllowUserChooseVoiceType allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil;
    public PreferredVoiceType preferredVoiceType = PreferredVoiceType.NONE;
    public TangInterface.InvitationType invitationType = TangInterface.InvitationType.NONE;
    public JoinConfExtra joinConfExtra;
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    public IInvitationCall mInvitationCall;

    public ConferenceReq(String userId, String name, String pcode) {
        this.userId = userId;
        this.name = name;
        this.pcode = pcode;
    }

    public IInvitationCall getmInvitationCall() {
        return mInvitationCall;
    }

    public void setmInvitationCall(IInvitationCall invitationCall) {
        this.mInvitationCall = invitationCall;
    }
}
