package com.cydelix.net.http.resp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The meeting service's short meeting info (getMeetingInfo2): where the meeting was booked from (eventSource 2: a
 * meeting room booking), the rooms booked and the meeting's remark.
 */
public class MeetingInfoResp2 implements Serializable {
    public int eventSource;
    public String summary;
    public List<House> detailHouseList;

    public static class House implements Serializable {
        public String roomName;
    }
}
