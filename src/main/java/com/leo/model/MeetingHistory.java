/*
 * Plain holder for one meeting's details: date and time strings, counts, a duration, page URLs and
 * member lists, with Lombok @Data generating accessors and equality.
 */
package com.leo.model;

import java.util.List;

import lombok.Data;

@Data
public class MeetingHistory {

    public String date;

    public String time;

    public String meetingNumber;

    public String meetingRoom;

    public String topic;

    public Integer isRecord;

    public Long totalMembersCount;

    public Long notAttendingCount;

    public String userName;

    public Long meetingDuringTime;

    public List<String> detailPageUrls;

    public List<User> totalMembers;

    public List<User> notAttendingMembers;

    /**
     * Lombok's generated equals calls this on the other object, so equality requires a
     * MeetingHistory or subclass.
     */
    public boolean canEqual(Object o) {
        return o instanceof MeetingHistory;
    }
}
