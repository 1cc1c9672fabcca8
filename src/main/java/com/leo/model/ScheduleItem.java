/*
 * Plain data holder for one schedule entry, nesting a ScheduleMeeting. Lombok generates accessors
 * whose setters return the instance, so calls chain.
 */
package com.leo.model;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class ScheduleItem {
    public Long contentVersionId;
    public Long historyId;
    public String date;
    public String time;
    public String meetingNumber;
    public String topic;
    public String meetingRoom;
    public int role;
    public String ssAppUrl;
    public ScheduleMeeting scheduleMeeting;
}
