/*
 * Plain holder for one media stream: its QSStreamType, its stream and source ids, an optional
 * device id and a hidden flag. The constructors set only the type and the ids, plus the device id
 * in the four-argument form. deviceId and isHidden stay null until their setters run.
 */
package com.tang.meetingsdk.bean;

import com.tang.meetingsdk.QSStreamType;

public class StreamInfo {
    private QSStreamType streamType;

    /**
     * The ids are boxed Longs, so they may be null, and no constructor checks them.
     */
    private Long streamId;

    private Long sourceId;

    private String deviceId;

    /**
     * Boxed Boolean: getHidden returns null, not false, when it was never set, and unboxing that
     * null throws NullPointerException.
     */
    private Boolean isHidden;

    public StreamInfo(QSStreamType streamType, Long streamId, Long sourceId) {
        this.streamType = streamType;
        this.streamId = streamId;
        this.sourceId = sourceId;
    }

    public StreamInfo(QSStreamType streamType, Long streamId, Long sourceId, String deviceId) {
        this.streamType = streamType;
        this.streamId = streamId;
        this.sourceId = sourceId;
        this.deviceId = deviceId;
    }

    public QSStreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(QSStreamType streamType) {
        this.streamType = streamType;
    }

    public Long getStreamId() {
        return streamId;
    }

    public void setStreamId(Long streamId) {
        this.streamId = streamId;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getHidden() {
        return isHidden;
    }

    public void setHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }
}
