/*
 * Groups the schedule items of one day under a date string and a relative label.
 */
package com.leo.model;

import java.util.List;

import lombok.Data;

@Data
public class ScheduleDayItem {
    /**
     * 日期
     */
    public String date ;
    /**
     * 今天、明天 等等
     */
    public String dateDes ;
    public List<ScheduleItem> meetingHistoryListDetailDTOList;

    public boolean canEqual(Object o) {
        return o instanceof ScheduleDayItem;
    }
}
