/*
 * Holds one live broadcast list item. Lombok generates its accessors and toString, and @Parcel
 * lets the Parceler wrapper copy its fields by name, so renaming a field requires the wrapper to
 * change as well.
 */
package com.leo.model;

import org.parceler.Parcel;

import lombok.Data;
import lombok.ToString;

/**
 * 直播列表单项实体类
 */

@Data
@ToString
@Parcel
public class LiveBroadBasic {

    public Long historyId;
    public String meetingUid;
    public String topic;
    public Long startTime;
    /**会议号*/
    public String meetingNumber;
    /**
     * 直播预约状态提醒
     */
    public Integer messageAlert;
    /**观看地址*/
    public String h5PlayUrl;
    /**直播时长*/
    public Integer duration;

    /**直播是否竖屏*/
    public int isLivePortrait;
    /**描述*/
    public String description;
    /**直播状态*/
    public Integer status;
    /**主讲人*/
    public String userName;
    /**直播封面图*/
    public String coverUrl;

    /**是否选中*/
    public boolean selected;

    /**
     * Appends a resize-and-fill query with the given sizes and WebP output; for example, 120 and
     * 80 give coverUrl + "?x-oss-process=image/resize,m_fill,w_120,h_80/format,webp". The sizes
     * are used exactly as passed, and a null cover yields null.
     */
    public String getThuCoverUrl(int widthDp, int heightDp) {
        if (coverUrl != null) {
            return coverUrl + "?x-oss-process=image/resize,m_fill,w_" + widthDp + ",h_" + heightDp + "/format,webp";
        }
        return null;
    }
}
