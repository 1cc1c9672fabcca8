package com.cydelix.net.http.resp.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The people invited to a meeting, as the meeting server lists them: who they are and how to
 * reach them (a user id, or only a phone number).
 */
@Data
public class MeetingInviteeInfoResp {
    public List<MeetingInvitee> invitees = new ArrayList<>();

    @Data
    public static class MeetingInvitee {
        public String name;
        public String mobile;
        public String email;
        /** The invitee's user id; 0 for a bare phone number. */
        public long userIdPar;
        public int state;
        /** From the host's contacts module: the person's department and avatar. */
        public String department;
        public String imagePath;
    }
}
