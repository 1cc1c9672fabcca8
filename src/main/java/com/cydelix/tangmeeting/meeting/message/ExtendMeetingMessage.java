/*
 * Gson target for the extend-meeting payload, filled by field name, so each field name must match
 * its JSON key; absent keys leave null or zero. The manager compares conferenceId and
 * tempConferenceId against the current conference before handing the whole object to listeners,
 * which read the remaining status and time values.
 */
package com.cydelix.tangmeeting.meeting.message;

public class ExtendMeetingMessage {

    public String conferenceId;
    public String tempConferenceId;
    public int hostProductStatus;
    public long endUnixTime;
    public long serverUnixTime;

    public String getTempConferenceId() {
        return tempConferenceId;
    }

    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public int getHostProductStatus() {
        return hostProductStatus;
    }

    public void setHostProductStatus(int hostProductStatus) {
        this.hostProductStatus = hostProductStatus;
    }

    public long getEndUnixTime() {
        return endUnixTime;
    }

    public void setEndUnixTime(long endUnixTime) {
        this.endUnixTime = endUnixTime;
    }

    public long getServerUnixTime() {
        return serverUnixTime;
    }

    public void setServerUnixTime(long serverUnixTime) {
        this.serverUnixTime = serverUnixTime;
    }
}
