/*
 * Holds one event record (user, meeting identifiers, timestamps, record state, event name and
 * extra parameters) and carries it between Android components as a Parcelable. The constructors
 * fill growing subsets of the fields and store the event as the string value of a SocketEventEnum.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel holds no field names; CREATOR routes unmarshalling to that constructor.
 */
package com.leo.zoomhelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.leo.zoomhelper.enums.RecordStatusEnum;
import com.leo.zoomhelper.enums.SocketEventEnum;

import java.util.HashMap;
import java.util.Map;

public class SocketModel implements Parcelable {

    public String userId;
    public String userName;
    public String text;
    public Long createTime;
    public Long endTime;
    public String meetingId;
    public String meetingUid;
    public String ttMeetingUid;
    public String event;
    /**
     * When set by the full constructor, this holds a RecordStatusEnum key, for example 4 for
     * MRTCRecordStatusStopped; it is boxed so that null survives a Parcel.
     */
    public Integer recordStatus;
    public String recordToken;
    public Long systemTime;
    /**
     * Starts as "0". It is neither written by writeToParcel nor read by the Parcel constructor, so
     * a copy rebuilt through CREATOR holds "0" whatever the sender had set.
     */
    public String accountId = "0";
    /**
     * May be null on the sending side; after a Parcel round trip it is never null, because the
     * Parcel constructor always builds a HashMap.
     */
    public Map<String, String> extParam;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingUid(String meetingUid) {
        this.meetingUid = meetingUid;
    }

    public void setRecordStatus(Integer recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRecordToken(String recordToken) {
        this.recordToken = recordToken;
    }

    public void setSystemTime(Long systemTime) {
        this.systemTime = systemTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTtMeetingUid(String ttMeetingUid) {
        this.ttMeetingUid = ttMeetingUid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "SocketModel(userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", text=" + this.getText() + ", createTime=" + this.getCreateTime() + ", endTime=" + this.getEndTime() + ", meetingId=" + this.getMeetingId() + ", meetingUid=" + this.getMeetingUid() + ", ttMeetingUid=" + this.getTtMeetingUid() + ", event=" + this.getEvent() + ", recordStatus=" + this.getRecordStatus() + ", recordToken=" + this.getRecordToken() + ", systemTime=" + this.getSystemTime() + ", extParam=" + this.getExtParam() + ", accountId=" + this.getAccountId() + ")";
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getText() {
        return this.text;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getMeetingId() {
        return this.meetingId;
    }

    public String getMeetingUid() {
        return this.meetingUid;
    }

    public String getTtMeetingUid() {
        return this.ttMeetingUid;
    }

    public String getEvent() {
        return this.event;
    }

    public Integer getRecordStatus() {
        return this.recordStatus;
    }

    public String getRecordToken() {
        return this.recordToken;
    }

    public Long getSystemTime() {
        return this.systemTime;
    }

    public Map<String, String> getExtParam() {
        return this.extParam;
    }

    public SocketModel() {
    }

    /**
     * Sets only event, so every other field stays null except accountId, which keeps "0". A null
     * argument throws NullPointerException at getValue.
     */
    public SocketModel(SocketEventEnum socketEventModel) {
        this.event = socketEventModel.getValue();
    }

    public SocketModel(String userId, SocketEventEnum socketEventModel) {
        this.userId = userId;
        this.event = socketEventModel.getValue();
    }

    public SocketModel(String userId, String meetingId, String meetingUid, String ttMeetingUid, SocketEventEnum socketEventModel) {
        this.userId = userId;
        this.meetingId = meetingId;
        this.meetingUid = meetingUid;
        this.ttMeetingUid = ttMeetingUid;
        this.event = socketEventModel.getValue();
    }

    /**
     * Copies both halves of the record status: MRTCRecordStatusPaused gives recordStatus 2 and
     * text "已经暂停". endTime, systemTime, userName and extParam stay null.
     */
    public SocketModel(String userId, String meetingId, String meetingUid, String ttMeetingUid, SocketEventEnum socketEventModel, RecordStatusEnum recordStatusEnum, String recordToken, Long createTime) {
        this.userId = userId;
        this.meetingId = meetingId;
        this.meetingUid = meetingUid;
        this.ttMeetingUid = ttMeetingUid;
        this.event = socketEventModel.getValue();
        this.text = recordStatusEnum.getValue();
        this.recordStatus = recordStatusEnum.getKey();
        this.recordToken = recordToken;
        this.createTime = createTime;
    }

    public String getAccountId() {
        return this.accountId;
    }

    /**
     * The resulting event is "heart"; all other fields are null except accountId, which is "0".
     */
    public static SocketModel heartSocketModel() {
        return new SocketModel(SocketEventEnum.heart);
    }

    /**
     * Each read must match the position of the corresponding write in writeToParcel, or every
     * later read shifts. Boxed numbers go through readValue, so a null from writeValue comes back
     * as null.
     */
    public SocketModel(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.text = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.meetingId = in.readString();
        this.meetingUid = in.readString();
        this.ttMeetingUid = in.readString();
        this.event = in.readString();
        this.recordStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recordToken = in.readString();
        this.systemTime = (Long) in.readValue(Long.class.getClassLoader());

        // A count of 0 gives an empty map. Each entry then takes two strings, key before value, so
        // 3 entries consume 6 strings.
        int extParamSize = in.readInt();
        this.extParam = new HashMap<String, String>(extParamSize);
        for (int i = 0; i < extParamSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extParam.put(key, value);
        }
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors go into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(text);
        // Uses writeValue rather than writeLong so that a null timestamp can be written; readValue
        // uses the type tag it adds.
        dest.writeValue(createTime);
        dest.writeValue(endTime);
        dest.writeString(meetingId);
        dest.writeString(meetingUid);
        dest.writeString(ttMeetingUid);
        dest.writeString(event);
        dest.writeValue(recordStatus);
        dest.writeString(recordToken);
        dest.writeValue(systemTime);
        // a missing map is written as an empty one
        dest.writeInt(extParam == null ? 0 : extParam.size());
        if (extParam != null) {
            // Entries are written in the map's iteration order, key then value, to match the
            // paired reads on the other side.
            for (Map.Entry<String, String> entry : extParam.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }
    @SuppressWarnings("unused")
    public static final Creator<SocketModel> CREATOR = new Creator<SocketModel>() {
        @Override
        public SocketModel createFromParcel(Parcel in) {
            return new SocketModel(in);
        }

        @Override
        public SocketModel[] newArray(int size) {
            return new SocketModel[size];
        }
    };

}
