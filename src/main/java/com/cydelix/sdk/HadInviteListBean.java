package com.cydelix.sdk;

import java.util.List;

import lombok.Data;

/**
 * What the invite screen is opened with: the conference, its phone-invite quota and those already
 * invited.
 */
@Data
public class HadInviteListBean {
    public String conferenceId;
    public String tempConferenceId;
    public String pcode;
    public int totalCount;
    public int invitedCount;
    public List<InvitePhoneBean> attendeeList;
}
