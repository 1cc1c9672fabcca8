/*
 * Holds a set of meeting options as public fields with preset defaults and lets Android pass them
 * between components through a Parcel. writeToParcel writes three strings and then nine
 * single-byte flags, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same sequence, so the two lists must change together. equals, hashCode and toString read every
 * field through the getters, so two instances are equal only when all twelve values match.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingSetting implements Parcelable {
    /**
     * These defaults hold only for the no-argument constructor; the Parcel constructor overwrites
     * every field with what was written.
     */
    public String approvalType = "2";
    public String audio = "both";
    public String autoRecording = "none";
    public boolean cnMeeting = true;
    public boolean inMeeting = false;
    public boolean hostVideo = true;
    public boolean joinBeforeHost = true;
    /**
     * muteUponEntry, watermark and waitingRoom have no initializer, so a new instance starts with
     * them false.
     */
    public boolean muteUponEntry;
    public boolean participantVideo = true;     //是否开启与会者视频：true（on）开启，false（off）关闭
    public boolean usePmi = false;
    public boolean watermark;
    public boolean waitingRoom;

    /**
     * Reads must follow writeToParcel exactly: three strings, then nine bytes in the same field
     * order. Reading a byte where a string was written shifts every later value. A byte of 0
     * becomes false and any other value becomes true.
     */
    public MeetingSetting(Parcel in) {
        approvalType = in.readString();
        audio = in.readString();
        autoRecording = in.readString();
        cnMeeting = in.readByte() != 0;
        inMeeting = in.readByte() != 0;
        hostVideo = in.readByte() != 0;
        joinBeforeHost = in.readByte() != 0;
        muteUponEntry = in.readByte() != 0;
        participantVideo = in.readByte() != 0;
        usePmi = in.readByte() != 0;
        watermark = in.readByte() != 0;
        waitingRoom = in.readByte() != 0;
    }

    /**
     * Keeps every field at its declared default, e.g. approvalType "2", audio "both",
     * autoRecording "none" and usePmi false.
     */
    public MeetingSetting() {
    }

    /**
     * Android looks up this public static field by name to rebuild instances, so renaming it or
     * dropping static breaks unparcelling.
     */
    public static final Creator<MeetingSetting> CREATOR = new Creator<MeetingSetting>() {
        @Override
        public MeetingSetting createFromParcel(Parcel in) {
            return new MeetingSetting(in);
        }

        @Override
        public MeetingSetting[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; its entries are filled
            // later through createFromParcel.
            return new MeetingSetting[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written, which holds because only strings and
        // bytes go into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null, and readString in the constructor gives null back.
        dest.writeString(approvalType);
        dest.writeString(audio);
        dest.writeString(autoRecording);
        // Each boolean becomes one byte, 1 for true and 0 for false, matching the != 0 test on
        // read.
        dest.writeByte((byte) (cnMeeting ? 1 : 0));
        dest.writeByte((byte) (inMeeting ? 1 : 0));
        dest.writeByte((byte) (hostVideo ? 1 : 0));
        dest.writeByte((byte) (joinBeforeHost ? 1 : 0));
        dest.writeByte((byte) (muteUponEntry ? 1 : 0));
        dest.writeByte((byte) (participantVideo ? 1 : 0));
        dest.writeByte((byte) (usePmi ? 1 : 0));
        dest.writeByte((byte) (watermark ? 1 : 0));
        dest.writeByte((byte) (waitingRoom ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MeetingSetting)) return false;
        final MeetingSetting other = (MeetingSetting) o;
        // Asks the other object whether it accepts this one as well. A subclass that narrows
        // canEqual can then refuse equality in both directions and keep the relation symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$approvalType = this.getApprovalType();
        final Object other$approvalType = other.getApprovalType();
        // Null-aware comparison: two nulls count as equal, but a null against a value does not.
        if (this$approvalType == null ? other$approvalType != null : !this$approvalType.equals(other$approvalType))
            return false;
        final Object this$audio = this.getAudio();
        final Object other$audio = other.getAudio();
        if (this$audio == null ? other$audio != null : !this$audio.equals(other$audio)) return false;
        final Object this$autoRecording = this.getAutoRecording();
        final Object other$autoRecording = other.getAutoRecording();
        if (this$autoRecording == null ? other$autoRecording != null : !this$autoRecording.equals(other$autoRecording))
            return false;
        if (this.isCnMeeting() != other.isCnMeeting()) return false;
        if (this.isInMeeting() != other.isInMeeting()) return false;
        if (this.isHostVideo() != other.isHostVideo()) return false;
        if (this.isJoinBeforeHost() != other.isJoinBeforeHost()) return false;
        if (this.isMuteUponEntry() != other.isMuteUponEntry()) return false;
        if (this.isParticipantVideo() != other.isParticipantVideo()) return false;
        if (this.isUsePmi() != other.isUsePmi()) return false;
        if (this.isWatermark() != other.isWatermark()) return false;
        if (this.isWaitingRoom() != other.isWaitingRoom()) return false;
        return true;
    }

    /**
     * A subclass that adds fields should override this to accept only its own type, or equality
     * with a plain MeetingSetting will ignore the added fields.
     */
    public boolean canEqual(final Object other) {
        return other instanceof MeetingSetting;
    }

    @Override
    public int hashCode() {
        // Folds each field into the result as result * 59 + part, using 43 for a null string and
        // 79 or 97 for true or false; int overflow simply wraps. Since the fields are public and
        // settable, changing one after the object is placed in a hash-based collection changes
        // this value, and the entry can then no longer be found.
        final int PRIME = 59;
        int result = 1;
        final Object $approvalType = this.getApprovalType();
        result = result * PRIME + ($approvalType == null ? 43 : $approvalType.hashCode());
        final Object $audio = this.getAudio();
        result = result * PRIME + ($audio == null ? 43 : $audio.hashCode());
        final Object $autoRecording = this.getAutoRecording();
        result = result * PRIME + ($autoRecording == null ? 43 : $autoRecording.hashCode());
        // Booleans add distinct constants, so flipping one flag changes its step by 97 - 79 = 18
        // before the later multiplications.
        result = result * PRIME + (this.isCnMeeting() ? 79 : 97);
        result = result * PRIME + (this.isInMeeting() ? 79 : 97);
        result = result * PRIME + (this.isHostVideo() ? 79 : 97);
        result = result * PRIME + (this.isJoinBeforeHost() ? 79 : 97);
        result = result * PRIME + (this.isMuteUponEntry() ? 79 : 97);
        result = result * PRIME + (this.isParticipantVideo() ? 79 : 97);
        result = result * PRIME + (this.isUsePmi() ? 79 : 97);
        result = result * PRIME + (this.isWatermark() ? 79 : 97);
        result = result * PRIME + (this.isWaitingRoom() ? 79 : 97);
        return result;
    }

    public void setApprovalType(String approvalType) {
        this.approvalType = approvalType;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAutoRecording(String autoRecording) {
        this.autoRecording = autoRecording;
    }

    public void setCnMeeting(boolean cnMeeting) {
        this.cnMeeting = cnMeeting;
    }

    public void setHostVideo(boolean hostVideo) {
        this.hostVideo = hostVideo;
    }

    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public void setJoinBeforeHost(boolean joinBeforeHost) {
        this.joinBeforeHost = joinBeforeHost;
    }

    public void setMuteUponEntry(boolean muteUponEntry) {
        this.muteUponEntry = muteUponEntry;
    }

    public void setParticipantVideo(boolean participantVideo) {
        this.participantVideo = participantVideo;
    }

    public void setUsePmi(boolean usePmi) {
        this.usePmi = usePmi;
    }

    public void setWaitingRoom(boolean waitingRoom) {
        this.waitingRoom = waitingRoom;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    @Override
    public String toString() {
        // Built from the getters in declaration order; null strings print as "null".
        return "MeetingSetting(approvalType=" + this.getApprovalType() + ", audio=" + this.getAudio() + ", autoRecording=" + this.getAutoRecording() + ", cnMeeting=" + this.isCnMeeting() + ", inMeeting=" + this.isInMeeting() + ", hostVideo=" + this.isHostVideo() + ", joinBeforeHost=" + this.isJoinBeforeHost() + ", muteUponEntry=" + this.isMuteUponEntry() + ", participantVideo=" + this.isParticipantVideo() + ", usePmi=" + this.isUsePmi() + ", watermark=" + this.isWatermark() + ", waitingRoom=" + this.isWaitingRoom() + ")";
    }

    public String getApprovalType() {
        return this.approvalType;
    }

    public String getAudio() {
        return this.audio;
    }

    public String getAutoRecording() {
        return this.autoRecording;
    }

    public boolean isCnMeeting() {
        return this.cnMeeting;
    }

    public boolean isInMeeting() {
        return this.inMeeting;
    }

    public boolean isHostVideo() {
        return this.hostVideo;
    }

    public boolean isJoinBeforeHost() {
        return this.joinBeforeHost;
    }

    public boolean isMuteUponEntry() {
        return this.muteUponEntry;
    }

    public boolean isParticipantVideo() {
        return this.participantVideo;
    }

    public boolean isUsePmi() {
        return this.usePmi;
    }

    public boolean isWatermark() {
        return this.watermark;
    }

    public boolean isWaitingRoom() {
        return this.waitingRoom;
    }
}
