/*
 * Wraps either a call-history item or a voicemail item in one parcelable row model, copying the
 * display fields each source offers. isAll records which constructor built the row: true for call
 * history, false for voicemail. The Parcel constructor and writeToParcel must read and write the
 * fields in the same order. Voicemail rows never get a recordingItem, so both permission checks
 * fall back to true for them.
 */
package com.belrozo.videobox.view.sip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.belrozo.videobox.sip.server.CmmSIPAudioFileItemBean;
import com.belrozo.videobox.sip.server.CmmSIPCallHistoryItemBean;
import com.belrozo.videobox.sip.server.CmmSIPRecordingItemBean;
import com.belrozo.videobox.sip.server.CmmSIPVoiceMailItemBean;

public class PBXCallHistory implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<PBXCallHistory> CREATOR = new Creator<PBXCallHistory>() {
        @Override
        public PBXCallHistory createFromParcel(Parcel in) {
            return new PBXCallHistory(in);
        }

        @Override
        public PBXCallHistory[] newArray(int size) {
            return new PBXCallHistory[size];
        }
    };
    public String id;
    public long createTime;
    /**
     * Marks a missed call when built from call history and an unread message when built from
     * voicemail.
     */
    public boolean highLight;
    public boolean isInbound;
    public boolean isRestricted;
    public String displayNumber;
    public String displayName;
    public CmmSIPAudioFileItemBean audioFile;
    public CmmSIPRecordingItemBean recordingItem;
    public String peerNumber;
    /**
     * True only for rows built from a call-history item, and kept through parcelling.
     */
    public boolean isAll;

    public PBXCallHistory(@NonNull CmmSIPCallHistoryItemBean historyItem) {
        this.id = historyItem.getId();
        isAll = true;
        this.highLight = historyItem.isMissedCall();
        this.isInbound = historyItem.isInBound();
        this.createTime = historyItem.getCreateTime();
        this.peerNumber = historyItem.getPeerPhoneNumber();
        this.audioFile = historyItem.getRecordingAudioFile();
        this.displayNumber = historyItem.getDisplayPhoneNumber();
        this.displayName = historyItem.getDisplayName();
        this.isRestricted = historyItem.isRestricted();
        this.recordingItem = historyItem.getRecordingExItem();
    }

    /**
     * A voicemail row is always inbound, keeps only its first audio file and leaves recordingItem
     * null.
     */
    public PBXCallHistory(@NonNull CmmSIPVoiceMailItemBean voiceMailItem) {
        this.id = voiceMailItem.getId();
        isAll = false;
        this.highLight = voiceMailItem.isUnread();
        this.isInbound = true;
        this.createTime = voiceMailItem.getCreateTime();
        // A null or empty list leaves audioFile null; otherwise the first entry is cast to the
        // audio-file bean.
        if (voiceMailItem.getAudioFileList() != null && voiceMailItem.getAudioFileList().size() > 0) {
            this.audioFile = (CmmSIPAudioFileItemBean) voiceMailItem.getAudioFileList().get(0);
        }
        this.peerNumber = voiceMailItem.getPeerPhoneNumber();
        this.displayNumber = voiceMailItem.getDisplayPhoneNumber();
        this.displayName = voiceMailItem.getDisplayName();
        this.isRestricted = voiceMailItem.isRestricted();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving a line in one method
     * without the other shifts every later read onto the wrong bytes.
     */
    public PBXCallHistory(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        highLight = in.readByte() != 0;
        isInbound = in.readByte() != 0;
        // The bean's own class loader is passed so its concrete class can be found while
        // unparcelling.
        audioFile = in.readParcelable(CmmSIPAudioFileItemBean.class.getClassLoader());
        peerNumber = in.readString();
        isAll = in.readByte() != 0;
        displayName = in.readString();
        displayNumber = in.readString();
        isRestricted = in.readByte() != 0;
        recordingItem = in.readParcelable(CmmSIPRecordingItemBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeByte((byte) (highLight ? 1 : 0));
        dest.writeByte((byte) (isInbound ? 1 : 0));
        dest.writeParcelable(audioFile, flags);
        dest.writeString(peerNumber);
        dest.writeByte((byte) (isAll ? 1 : 0));
        dest.writeString(displayName);
        dest.writeString(displayNumber);
        dest.writeByte((byte) (isRestricted ? 1 : 0));
        dest.writeParcelable(recordingItem, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * With no recording item, for example on every voicemail row, downloading is allowed by
     * default.
     */
    public boolean canDownloadRecording() {
        if (recordingItem != null) {
            return recordingItem.isCanDownload();
        } else {
            return true;
        }
    }

    /**
     * Like canDownloadRecording, this defaults to true when recordingItem is null.
     */
    public boolean canDelete() {
        if (recordingItem != null) {
            return recordingItem.isCanDelete();
        } else {
            return true;
        }
    }
}
