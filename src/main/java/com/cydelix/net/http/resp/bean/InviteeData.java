/*
 * Holds two lists of InviteeBean, invitees and attendees, which Gson parses in parseJsonString
 * before calling the empty decodeUnicode. Each list is null rather than empty when its key is
 * absent.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class InviteeData implements Serializable {

    public List<InviteeBean> inviteeList;
    public List<InviteeBean> attendeeList;

    public List<InviteeBean> getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(List<InviteeBean> inviteeList) {
        this.inviteeList = inviteeList;
    }

    public List<InviteeBean> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<InviteeBean> attendeeList) {
        this.attendeeList = attendeeList;
    }

    /**
     * 把json字符串转换为实体对象
     */
    public static InviteeData parseJsonString(String json) {
        // For empty input Gson returns null, and the next line then throws NullPointerException.
        Gson gson = new Gson();
        InviteeData resp = gson.fromJson(json, InviteeData.class);
        resp.decodeUnicode();
        return resp;
    }


    public void decodeUnicode() {
    }
}
