// Stand-in for the meeting SDK's conference context (renamed Zoom internals, not served): what is known of
// the meeting the app is in: its number, topic, password, host, encryption and data-center region.
package com.belrozo.videobox.confapp;

public class CmmConfContext {

    /** 1 = ECB, 2 = GCM. */
    public static final int ENCRYPTION_GCM = 2;

    private final String meetingNumber;
    private final String topic;
    private final String rawMeetingPassword;
    private final String hostName;
    private final boolean webinar;
    private String dcRegion;

    public CmmConfContext(String meetingNumber, String topic, String rawMeetingPassword, String hostName, boolean webinar) {
        this.meetingNumber = meetingNumber;
        this.topic = topic;
        this.rawMeetingPassword = rawMeetingPassword;
        this.hostName = hostName;
        this.webinar = webinar;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getMeetingTopic() {
        return topic;
    }

    public String getRawMeetingPassword() {
        return rawMeetingPassword;
    }

    public String getMeetingHostName() {
        return hostName;
    }

    public boolean isWebinar() {
        return webinar;
    }

    public int getConfEncryptionAlg() {
        return ENCRYPTION_GCM;
    }

    public void setDcRegion(String dcRegion) {
        this.dcRegion = dcRegion;
    }

    /**
     * 0: no region to show; 1: the meeting's own data center, named by getDcRegionMsgString(0).
     */
    public int getDcRegionMsgType() {
        return dcRegion == null ? 0 : 1;
    }

    public String getDcRegionMsgString(int index) {
        return index == 0 ? dcRegion : null;
    }
}
