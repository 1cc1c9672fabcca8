// Stand-in for the meeting SDK's conference user (com.belrozo.videobox = renamed Zoom internals, not served):
// one participant of the meeting the app is in, with the state the conference screen shows.
package com.belrozo.videobox.confapp;

public class CmmUser {

    private final long nodeId;
    private final String screenName;
    private boolean host;
    private boolean audioMuted = true;
    private boolean videoOn;

    public CmmUser(long nodeId, String screenName, boolean host) {
        this.nodeId = nodeId;
        this.screenName = screenName;
        this.host = host;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
    }
}
