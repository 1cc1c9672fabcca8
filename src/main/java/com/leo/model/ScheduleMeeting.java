/*
 * Holds one meeting's data as public fields with setters and getters, and is marked for Parceler
 * so its companion wrapper can move it through a Parcel. equals and hashCode include every field,
 * and toString prints all of them. Two getters do not just return a field: when the cached value
 * is null, getRealStartTime finds the start of the current or next occurrence, stepping a
 * recurring meeting forward by day, week or month, and getMixTime measures in milliseconds how far
 * the clock is from that occurrence's nearer edge, or gives -1 once it has ended. Both store what
 * they computed on first call, and equals, hashCode and toString call them, so comparing or
 * printing a meeting fixes those two values at the clock time of that call.
 */
package com.leo.model;

import com.leo.commontools.TimeUtils;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * 会议信息
 */

@Parcel
public class ScheduleMeeting {

    // 唯一标识（会议号）
    public Long meetingId;
    // 会议实例 id
    public String meetingUid;
    // TT 会议 id
    public String ttMeetingId;
    // 会议主题
    public String topic;
    // 会议类型，3 和 8 按周期重复
    public Integer type;
    // 开始时间
    public Long startTime;
    // 会议时长（分钟）
    public Integer duration;
    // 会议密码
    public String password;
    /**
     * 时区
     */
    public String timezone;
    // 会议消息提醒
    public int messageAlert;
    // 会议描述
    public String description;
    // 直播方向
    public int isLivePortrait;
    // 直播 h5
    public String h5PlayUrl;

    // 设置属性
    public MeetingSetting settings;
    // 周期会议信息
    public MeetingRecurrenceBO recurrence;
    // 参会人员 ID
    public ArrayList<Long> userIds;
    // 会议创建者名字
    public String userName;
    // 角色
    public Integer role;
    // 主持密码
    public String masterPassword;
    // 参会密码
    public String slavePassword;
    // 会议号码
    public String conferenceId;
    /**
     * 引擎
     */
    public Integer engine;
    // 封面地址
    public String coverUrl;
    /**
     * No comment or logic of its own in this class; it takes part in equals and hashCode and is
     * sent through the parcel as the int 1 or 0.
     */
    public boolean toFinish;
    // 关闭视频
    public int offVideo;
    // 进入会议是否静音
    public int offMicro;
    /**
     * 线路
     */
    public int driver;
    // 实际开始时间，周期会议为最近一次未结束的开始时间
    public Long realStartTime;
    // 距开始或结束的最近时间，已结束为 -1
    public Long mixTime;


    /**
     * Each setter assigns its field directly with no checks or conversion.
     */
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEngine(Integer engine) {
        this.engine = engine;
    }

    public void setH5PlayUrl(String h5PlayUrl) {
        this.h5PlayUrl = h5PlayUrl;
    }

    public void setIsLivePortrait(int isLivePortrait) {
        this.isLivePortrait = isLivePortrait;
    }

    public void setMasterPassword(String masterPassword) {
        this.masterPassword = masterPassword;
    }

    public void setMeetingId(Long meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingUid(String meetingUid) {
        this.meetingUid = meetingUid;
    }

    public void setMessageAlert(int messageAlert) {
        this.messageAlert = messageAlert;
    }

    /**
     * Setting null here makes the next getMixTime call compute the value again from the current
     * clock.
     */
    public void setMixTime(Long mixTime) {
        this.mixTime = mixTime;
    }

    public void setOffMicro(int offMicro) {
        this.offMicro = offMicro;
    }

    public void setOffVideo(int offVideo) {
        this.offVideo = offVideo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Setting null here makes the next getRealStartTime call derive the value again; getMixTime
     * keeps its own cached value until it is reset too.
     */
    public void setRealStartTime(Long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public void setRecurrence(MeetingRecurrenceBO recurrence) {
        this.recurrence = recurrence;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setSettings(MeetingSetting settings) {
        this.settings = settings;
    }

    public void setSlavePassword(String slavePassword) {
        this.slavePassword = slavePassword;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setToFinish(boolean toFinish) {
        this.toFinish = toFinish;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTtMeetingId(String ttMeetingId) {
        this.ttMeetingId = ttMeetingId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The list reference passed in is stored as is, so later changes made through it show up in
     * this meeting.
     */
    public void setUserIds(ArrayList<Long> userIds) {
        this.userIds = userIds;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Compares field by field. Object fields match when both are null or when equals holds, and
     * primitives are compared with !=. The object reference check comes first, and a false result
     * from the other side's canEqual rejects the pair before any field is read.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScheduleMeeting)) return false;
        ScheduleMeeting other = (ScheduleMeeting) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality in both
        // directions, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$meetingId = this.getMeetingId();
        final Object other$meetingId = other.getMeetingId();
        if (this$meetingId == null ? other$meetingId != null : !this$meetingId.equals(other$meetingId))
            return false;
        final Object this$meetingUid = this.getMeetingUid();
        final Object other$meetingUid = other.getMeetingUid();
        if (this$meetingUid == null ? other$meetingUid != null : !this$meetingUid.equals(other$meetingUid))
            return false;
        final Object this$ttMeetingId = this.getTtMeetingId();
        final Object other$ttMeetingId = other.getTtMeetingId();
        if (this$ttMeetingId == null ? other$ttMeetingId != null : !this$ttMeetingId.equals(other$ttMeetingId))
            return false;
        final Object this$topic = this.getTopic();
        final Object other$topic = other.getTopic();
        if (this$topic == null ? other$topic != null : !this$topic.equals(other$topic)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime))
            return false;
        final Object this$duration = this.getDuration();
        final Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration))
            return false;
        final Object this$password = this.getPassword();
        final Object other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password))
            return false;
        final Object this$timezone = this.getTimezone();
        final Object other$timezone = other.getTimezone();
        if (this$timezone == null ? other$timezone != null : !this$timezone.equals(other$timezone))
            return false;
        if (this.getMessageAlert() != other.getMessageAlert()) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        if (this.getIsLivePortrait() != other.getIsLivePortrait()) return false;
        final Object this$h5PlayUrl = this.getH5PlayUrl();
        final Object other$h5PlayUrl = other.getH5PlayUrl();
        if (this$h5PlayUrl == null ? other$h5PlayUrl != null : !this$h5PlayUrl.equals(other$h5PlayUrl))
            return false;

        final Object this$settings = this.getSettings();
        final Object other$settings = other.getSettings();
        if (this$settings == null ? other$settings != null : !this$settings.equals(other$settings))
            return false;
        final Object this$recurrence = this.getRecurrence();
        final Object other$recurrence = other.getRecurrence();
        if (this$recurrence == null ? other$recurrence != null : !this$recurrence.equals(other$recurrence))
            return false;
        final Object this$userIds = this.getUserIds();
        final Object other$userIds = other.getUserIds();
        if (this$userIds == null ? other$userIds != null : !this$userIds.equals(other$userIds))
            return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName))
            return false;
        final Object this$role = this.getRole();
        final Object other$role = other.getRole();
        if (this$role == null ? other$role != null : !this$role.equals(other$role)) return false;
        final Object this$masterPassword = this.getMasterPassword();
        final Object other$masterPassword = other.getMasterPassword();
        if (this$masterPassword == null ? other$masterPassword != null : !this$masterPassword.equals(other$masterPassword))
            return false;
        final Object this$slavePassword = this.getSlavePassword();
        final Object other$slavePassword = other.getSlavePassword();
        if (this$slavePassword == null ? other$slavePassword != null : !this$slavePassword.equals(other$slavePassword))
            return false;
        final Object this$conferenceId = this.getConferenceId();
        final Object other$conferenceId = other.getConferenceId();
        if (this$conferenceId == null ? other$conferenceId != null : !this$conferenceId.equals(other$conferenceId))
            return false;
        final Object this$engine = this.getEngine();
        final Object other$engine = other.getEngine();
        if (this$engine == null ? other$engine != null : !this$engine.equals(other$engine)) return false;
        final Object this$coverUrl = this.getCoverUrl();
        final Object other$coverUrl = other.getCoverUrl();
        if (this$coverUrl == null ? other$coverUrl != null : !this$coverUrl.equals(other$coverUrl))
            return false;
        if (this.isToFinish() != other.isToFinish()) return false;
        if (this.getOffVideo() != other.getOffVideo()) return false;
        if (this.getOffMicro() != other.getOffMicro()) return false;
        if (this.getDriver() != other.getDriver()) return false;
        // Both getters return primitive longs, so != compares values. Calling them on both
        // meetings may compute and store realStartTime and mixTime on each.
        if (this.getRealStartTime() != other.getRealStartTime()) return false;
        if (this.getMixTime() != other.getMixTime()) return false;
        return true;
    }

    /**
     * Accepts any ScheduleMeeting, including subclasses that do not override it.
     */
    public boolean canEqual(Object other) {
        return other instanceof ScheduleMeeting;
    }

    /**
     * Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds that
     * field's hash. Nulls add 43 and the boolean adds 79 or 97. With meetingId and meetingUid both
     * null the running value goes 1*59+43 = 102, then 102*59+43 = 6061. As in equals, the last two
     * terms call getters that may fill the cached times.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $meetingId = this.getMeetingId();
        result = result * PRIME + ($meetingId == null ? 43 : $meetingId.hashCode());
        final Object $meetingUid = this.getMeetingUid();
        result = result * PRIME + ($meetingUid == null ? 43 : $meetingUid.hashCode());
        final Object $ttMeetingId = this.getTtMeetingId();
        result = result * PRIME + ($ttMeetingId == null ? 43 : $ttMeetingId.hashCode());
        final Object $topic = this.getTopic();
        result = result * PRIME + ($topic == null ? 43 : $topic.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        final Object $password = this.getPassword();
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        final Object $timezone = this.getTimezone();
        result = result * PRIME + ($timezone == null ? 43 : $timezone.hashCode());
        result = result * PRIME + this.getMessageAlert();
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        result = result * PRIME + this.getIsLivePortrait();
        final Object $h5PlayUrl = this.getH5PlayUrl();
        result = result * PRIME + ($h5PlayUrl == null ? 43 : $h5PlayUrl.hashCode());
        final Object $settings = this.getSettings();
        result = result * PRIME + ($settings == null ? 43 : $settings.hashCode());
        final Object $recurrence = this.getRecurrence();
        result = result * PRIME + ($recurrence == null ? 43 : $recurrence.hashCode());
        final Object $userIds = this.getUserIds();
        result = result * PRIME + ($userIds == null ? 43 : $userIds.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $role = this.getRole();
        result = result * PRIME + ($role == null ? 43 : $role.hashCode());
        final Object $masterPassword = this.getMasterPassword();
        result = result * PRIME + ($masterPassword == null ? 43 : $masterPassword.hashCode());
        final Object $slavePassword = this.getSlavePassword();
        result = result * PRIME + ($slavePassword == null ? 43 : $slavePassword.hashCode());
        final Object $conferenceId = this.getConferenceId();
        result = result * PRIME + ($conferenceId == null ? 43 : $conferenceId.hashCode());
        final Object $engine = this.getEngine();
        result = result * PRIME + ($engine == null ? 43 : $engine.hashCode());
        final Object $coverUrl = this.getCoverUrl();
        result = result * PRIME + ($coverUrl == null ? 43 : $coverUrl.hashCode());
        result = result * PRIME + (this.isToFinish() ? 79 : 97);
        result = result * PRIME + this.getOffVideo();
        result = result * PRIME + this.getOffMicro();
        result = result * PRIME + this.getDriver();
        // The 64-bit value is folded into an int by XOR of its high and low halves, the same as
        // Long.hashCode. For 2^32+5 the high half is 1 and the low half is 5, giving 4.
        final long $realStartTime = this.getRealStartTime();
        result = result * PRIME + (int) ($realStartTime >>> 32 ^ $realStartTime);
        final long $mixTime = this.getMixTime();
        result = result * PRIME + (int) ($mixTime >>> 32 ^ $mixTime);
        return result;
    }

    /**
     * Every field is printed, and the last two values come from the computing getters, so printing
     * a meeting can fill their caches.
     */
    @Override
    public String toString() {
        return "ScheduleMeeting(meetingId=" + this.getMeetingId() + ", meetingUid=" + this.getMeetingUid() + ", ttMeetingId=" + this.getTtMeetingId() + ", topic=" + this.getTopic() + ", type=" + this.getType() + ", startTime=" + this.getStartTime() + ", duration=" + this.getDuration() + ", password=" + this.getPassword() + ", timezone=" + this.getTimezone() + ", messageAlert=" + this.getMessageAlert() + ", description=" + this.getDescription() + ", isLivePortrait=" + this.getIsLivePortrait() + ", h5PlayUrl=" + this.getH5PlayUrl() + ", settings=" + this.getSettings() + ", recurrence=" + this.getRecurrence() + ", userIds=" + this.getUserIds() + ", userName=" + this.getUserName() + ", role=" + this.getRole() + ", masterPassword=" + this.getMasterPassword() + ", slavePassword=" + this.getSlavePassword() + ", conferenceId=" + this.getConferenceId() + ", engine=" + this.getEngine() + ", coverUrl=" + this.getCoverUrl() + ", toFinish=" + this.isToFinish() + ", offVideo=" + this.getOffVideo() + ", offMicro=" + this.getOffMicro() + ", driver=" + this.getDriver() + ", realStartTime=" + this.getRealStartTime() + ", mixTime=" + this.getMixTime() + ")";
    }

    /**
     * Each getter from here returns its stored field unchanged; only getRealStartTime and
     * getMixTime below compute anything.
     */
    public Long getMeetingId() {
        return meetingId;
    }

    public String getMeetingUid() {
        return meetingUid;
    }

    public String getTtMeetingId() {
        return ttMeetingId;
    }

    public String getTopic() {
        return topic;
    }

    public Integer getType() {
        return type;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getPassword() {
        return password;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getMessageAlert() {
        return messageAlert;
    }

    public String getDescription() {
        return description;
    }

    public int getIsLivePortrait() {
        return isLivePortrait;
    }

    public String getH5PlayUrl() {
        return h5PlayUrl;
    }

    public MeetingSetting getSettings() {
        return settings;
    }

    public MeetingRecurrenceBO getRecurrence() {
        return recurrence;
    }

    public ArrayList<Long> getUserIds() {
        return userIds;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getRole() {
        return role;
    }

    public String getMasterPassword() {
        return masterPassword;
    }

    public String getSlavePassword() {
        return slavePassword;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public Integer getEngine() {
        return engine;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isToFinish() {
        return toFinish;
    }

    public int getOffVideo() {
        return offVideo;
    }

    public int getOffMicro() {
        return offMicro;
    }

    public int getDriver() {
        return driver;
    }

    /**
     * Returns the cached value when set. Otherwise, for type 3 or 8 it starts from startTime and,
     * while the clock is past the end of that occurrence, moves the start forward by the
     * recurrence step. A daily meeting at 9:00 Monday lasting 60 minutes, checked at 12:00
     * Wednesday, steps to Tuesday, Wednesday and then Thursday 9:00, whose end is still ahead, so
     * Thursday 9:00 is kept. Any other type just copies startTime.
     */
    public long getRealStartTime() {

        if (realStartTime == null) {
            long currentTime = System.currentTimeMillis();
            if (type == 3 || type == 8) {

                long start = getStartTime();
                // Minutes are turned into milliseconds; 60 minutes gives 3,600,000.
                long duration = this.duration * 60 * 1000; // 会议时长（毫秒）

                // The loop stops once the clock is at or before the end of the current occurrence,
                // so an occurrence in progress keeps its own start.
                while (currentTime > start + duration) {
                    switch (recurrence.getType()) {
                        case "1": // 每天重复
                            start = TimeUtils.getNextDay(start);
                            break;
                        case "2": // 每周重复
                            start = TimeUtils.getNextWeek(start);
                            break;
                        case "3": // 每月重复
                            start = TimeUtils.getNextMonth(start);
                            break;
                        default:
                            // An unknown recurrence type returns the start reached so far without
                            // storing it, so the next call walks the loop again.
                            return start;
                    }
                }

                // The result is cached, so later calls return it even after the clock moves past
                // that occurrence's end.
                realStartTime = start;
            } else {
                realStartTime = startTime;
            }
        }

        return realStartTime;
    }

    /**
     * Returns the cached value when set. Otherwise it uses the real start and end of the current
     * occurrence. For a start at 9:00 with 60 minutes, at 9:20 the gaps are 20 and 40 minutes,
     * giving 1,200,000; at 8:50 they are 10 and 70 minutes, giving 600,000; after 10:00 it stores
     * -1.
     */
    public long getMixTime() {
        if (mixTime == null) {
            long start = getRealStartTime();
            long currentTime = System.currentTimeMillis();
            // The second getRealStartTime call returns the value cached by the first, so end is
            // always start plus the duration in milliseconds.
            long end = getRealStartTime() + this.duration * 60 * 1000;

            // A clock exactly at the end counts as not ended, and the result is then 0.
            if (currentTime > end) { // 已结束

                mixTime = -1L;

            } else { // 未结束

                // 距开始或结束较近的时间
                mixTime = Math.min(Math.abs(start - currentTime), Math.abs(end - currentTime));
            }
        }
        // The stored value stays until setMixTime resets it, so it does not follow the clock after
        // the first call.
        return mixTime;
    }


}
