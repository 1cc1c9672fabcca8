/*
 * Groups a meeting's identifiers, passwords, a play URL and several numeric and flag values in
 * public mutable fields, with value-based equality over all eleven. equals, hashCode and toString
 * each go through the getters in declaration order, so a field added later must be added to all
 * three to take part. Unlike MeetingSetting it has no Parcel support.
 */
package com.leo.model;

public class MeetingUid {
    public String meetingUid;
    public String password;
    public String ttMeetingUid;
    public String h5PlayUrl;
    /**
     * Plain int fields start at 0, so an unset type or isLivePortrait compares equal to an
     * explicit 0.
     */
    public int type;
    public int isLivePortrait;
    public String masterPassword;
    public String slavePassword;
    public String conferenceId;
    /**
     * Boxed Integer, so unlike type it can be null; equals and hashCode treat null as a value of
     * its own.
     */
    public Integer engine;
    /**
     * Its setter is setOwner and its getter is isOwner, matching the field name as it stands.
     */
    public boolean isOwner;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MeetingUid)) return false;
        final MeetingUid other = (MeetingUid) o;
        // Lets a subclass that narrows canEqual refuse equality from either side, which keeps
        // equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$meetingUid = this.getMeetingUid();
        final Object other$meetingUid = other.getMeetingUid();
        if (this$meetingUid == null ? other$meetingUid != null : !this$meetingUid.equals(other$meetingUid))
            return false;
        final Object this$password = this.getPassword();
        final Object other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
        final Object this$ttMeetingUid = this.getTtMeetingUid();
        final Object other$ttMeetingUid = other.getTtMeetingUid();
        if (this$ttMeetingUid == null ? other$ttMeetingUid != null : !this$ttMeetingUid.equals(other$ttMeetingUid))
            return false;
        final Object this$h5PlayUrl = this.getH5PlayUrl();
        final Object other$h5PlayUrl = other.getH5PlayUrl();
        if (this$h5PlayUrl == null ? other$h5PlayUrl != null : !this$h5PlayUrl.equals(other$h5PlayUrl)) return false;
        // The int fields are compared by value directly and have no null case.
        if (this.getType() != other.getType()) return false;
        if (this.getIsLivePortrait() != other.getIsLivePortrait()) return false;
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
        // Uses Integer.equals, so two boxed values such as 200 match even when they are distinct
        // objects, which == would not guarantee.
        if (this$engine == null ? other$engine != null : !this$engine.equals(other$engine)) return false;
        if (this.isOwner() != other.isOwner()) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof MeetingUid;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each step computes result * 59 + part. With meetingUid null the first
        // step gives 1*59+43 = 102, and with password also null the next gives 102*59+43 = 6061.
        // Mutating a field while the object sits in a hash-based collection changes this value.
        final int PRIME = 59;
        int result = 1;
        final Object $meetingUid = this.getMeetingUid();
        result = result * PRIME + ($meetingUid == null ? 43 : $meetingUid.hashCode());
        final Object $password = this.getPassword();
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        final Object $ttMeetingUid = this.getTtMeetingUid();
        result = result * PRIME + ($ttMeetingUid == null ? 43 : $ttMeetingUid.hashCode());
        final Object $h5PlayUrl = this.getH5PlayUrl();
        result = result * PRIME + ($h5PlayUrl == null ? 43 : $h5PlayUrl.hashCode());
        // The int fields are added as they are, so types 1 and 2 differ by exactly 1 at this step
        // before the later multiplications.
        result = result * PRIME + this.getType();
        result = result * PRIME + this.getIsLivePortrait();
        final Object $masterPassword = this.getMasterPassword();
        result = result * PRIME + ($masterPassword == null ? 43 : $masterPassword.hashCode());
        final Object $slavePassword = this.getSlavePassword();
        result = result * PRIME + ($slavePassword == null ? 43 : $slavePassword.hashCode());
        final Object $conferenceId = this.getConferenceId();
        result = result * PRIME + ($conferenceId == null ? 43 : $conferenceId.hashCode());
        final Object $engine = this.getEngine();
        // A null engine contributes 43, the same as a null string field.
        result = result * PRIME + ($engine == null ? 43 : $engine.hashCode());
        // 79 for true and 97 for false, as in the other classes of this package.
        result = result * PRIME + (this.isOwner() ? 79 : 97);
        return result;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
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

    public void setMeetingUid(String meetingUid) {
        this.meetingUid = meetingUid;
    }

    /**
     * The parameter is named owner, so the field can be assigned by its bare name without this.
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSlavePassword(String slavePassword) {
        this.slavePassword = slavePassword;
    }

    public void setTtMeetingUid(String ttMeetingUid) {
        this.ttMeetingUid = ttMeetingUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field through its getter in declaration order; null values print as "null".
        return "MeetingUid(meetingUid=" + this.getMeetingUid() + ", password=" + this.getPassword() + ", ttMeetingUid=" + this.getTtMeetingUid() + ", h5PlayUrl=" + this.getH5PlayUrl() + ", type=" + this.getType() + ", isLivePortrait=" + this.getIsLivePortrait() + ", masterPassword=" + this.getMasterPassword() + ", slavePassword=" + this.getSlavePassword() + ", conferenceId=" + this.getConferenceId() + ", engine=" + this.getEngine() + ", isOwner=" + this.isOwner() + ")";
    }

    public String getMeetingUid() {
        return this.meetingUid;
    }

    public String getPassword() {
        return this.password;
    }

    public String getTtMeetingUid() {
        return this.ttMeetingUid;
    }

    public String getH5PlayUrl() {
        return this.h5PlayUrl;
    }

    public int getType() {
        return this.type;
    }

    public int getIsLivePortrait() {
        return this.isLivePortrait;
    }

    public String getMasterPassword() {
        return this.masterPassword;
    }

    public String getSlavePassword() {
        return this.slavePassword;
    }

    public String getConferenceId() {
        return this.conferenceId;
    }

    public Integer getEngine() {
        return this.engine;
    }

    public boolean isOwner() {
        return this.isOwner;
    }
}
