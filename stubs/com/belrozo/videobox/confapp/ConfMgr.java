// Stand-in for the meeting SDK's conference manager (com.belrozo.videobox = renamed Zoom internals, not served):
// the meeting this device is in: its context, participants, my audio, video and share, and its recording.
// It reports every change through ConfUI.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

public class ConfMgr {

    /** Told when the conference connected or ended (us.zoom.sdk.MeetingService). */
    public interface ConfStateListener {
        void onConnected();

        void onLeft(boolean ended);
    }

    private static ConfMgr instance;

    private CmmConfContext confContext;
    private RecordMgr recordMgr;
    private List<CmmUser> users = new ArrayList<>();
    private CmmUser myself;
    private boolean pending;
    private boolean connected;
    private boolean noAudio;
    private boolean noVideo;
    private boolean muteOnEntry;
    private boolean audioConnected;
    private int shareType = -1;
    private ConfStateListener stateListener;

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    /**
     * Enters a meeting: it connects once a conference screen attaches to ConfUI.
     */
    public synchronized void enterConf(CmmConfContext context, List<CmmUser> roomUsers, CmmUser me, boolean noAudio,
                                       boolean noVideo, boolean muteOnEntry, ConfStateListener listener) {
        confContext = context;
        recordMgr = new RecordMgr();
        users = roomUsers;
        myself = me;
        this.noAudio = noAudio;
        this.noVideo = noVideo;
        this.muteOnEntry = muteOnEntry;
        audioConnected = false;
        shareType = -1;
        stateListener = listener;
        connected = false;
        pending = true;
    }

    void onConfUIAttached() {
        if (!pending) {
            return;
        }
        pending = false;
        connected = true;
        ConfUI.getInstance().confStatusChanged(ConfUI.CONF_STATUS_CONNECTED);
        if (!noAudio) {
            audioConnected = true;
            myself.setAudioMuted(muteOnEntry);
            ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_MY_AUDIO_TYPE, 1);
        }
        myself.setVideoOn(!noVideo);
        ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_USER_CHANGED, myself.getNodeId());
        if (stateListener != null) {
            stateListener.onConnected();
        }
    }

    /**
     * Leaves the meeting; the host may end it for everyone.
     */
    public synchronized void leaveConf(boolean end) {
        if (confContext == null) {
            return;
        }
        users.remove(myself);
        ConfStateListener listener = stateListener;
        confContext = null;
        recordMgr = null;
        myself = null;
        users = new ArrayList<>();
        pending = false;
        connected = false;
        audioConnected = false;
        shareType = -1;
        stateListener = null;
        ConfUI.getInstance().confStatusChanged(ConfUI.CONF_STATUS_LEAVE);
        if (listener != null) {
            listener.onLeft(end);
        }
    }

    /** A participant joined or left the room of this meeting. */
    public void onUserChanged(CmmUser user) {
        if (connected) {
            ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_USER_CHANGED, user.getNodeId());
        }
    }

    public CmmConfContext getConfContext() {
        return confContext;
    }

    public RecordMgr getRecordMgr() {
        return recordMgr;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public List<CmmUser> getUserList() {
        return new ArrayList<>(users);
    }

    public String getMeetingTopic() {
        return confContext == null ? null : confContext.getMeetingTopic();
    }

    public boolean isConfConnected() {
        return connected;
    }

    public boolean isHost() {
        return myself != null && myself.isHost();
    }

    public boolean isAudioConnected() {
        return audioConnected;
    }

    public boolean isMyAudioMuted() {
        return myself == null || !audioConnected || myself.isAudioMuted();
    }

    public boolean muteMyAudio(boolean mute) {
        if (!audioConnected) {
            return false;
        }
        myself.setAudioMuted(mute);
        ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_USER_CHANGED, myself.getNodeId());
        return true;
    }

    public boolean isMyVideoOn() {
        return myself != null && myself.isVideoOn();
    }

    public boolean setMyVideoOn(boolean on) {
        if (!connected) {
            return false;
        }
        myself.setVideoOn(on);
        ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_USER_CHANGED, myself.getNodeId());
        return true;
    }

    public int getShareType() {
        return shareType;
    }

    public boolean startShare(int type) {
        if (!connected) {
            return false;
        }
        shareType = type;
        ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_SHARE, 1);
        return true;
    }

    public boolean stopShare() {
        if (shareType < 0) {
            return false;
        }
        shareType = -1;
        ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_SHARE, 0);
        return true;
    }
}
