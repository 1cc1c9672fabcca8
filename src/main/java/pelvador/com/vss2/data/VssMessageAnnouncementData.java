/*
 * Parses an announcement push message into three strings: type, announcement text and push time.
 * Each is read with optString, so an absent key yields "".
 */
package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * des:VSS消息体 : {"room_announcement_text":"abc","push_time":"1596023147","type":"AnnouncemetAdd"}
 * "type":"AnnouncemetAdd":添加公告
 * "AnnouncemetDelecte":删除公告
 */

public class VssMessageAnnouncementData implements Serializable {
    public String type;
    public String room_announcement_text;      // 公告内容
    public String push_time;                   //  推送时间

    /**
     * Leaves all three fields null, unlike the JSON constructor.
     */
    public VssMessageAnnouncementData() {
    }

    public VssMessageAnnouncementData(JSONObject in) {
        type = in.optString("type");
        room_announcement_text = in.optString("room_announcement_text");
        // push_time stays text exactly as received. A numeric JSON value becomes its decimal
        // string, and nothing here converts it to a number or date.
        push_time = in.optString("push_time");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoom_announcement_text() {
        return room_announcement_text;
    }

    public void setRoom_announcement_text(String room_announcement_text) {
        this.room_announcement_text = room_announcement_text;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }
}
