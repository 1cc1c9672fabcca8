// Stand-in for the meeting SDK's recording manager (renamed Zoom internals, not served): the meeting's cloud
// recording, started, paused, resumed and stopped by the host; each change is reported to the conference UI (79).
package com.belrozo.videobox.confapp;

public class RecordMgr {

    private boolean recording;
    private boolean paused;

    public boolean theMeetingisBeingRecording() {
        return recording && !paused;
    }

    public boolean isCMRPaused() {
        return recording && paused;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean startRecord() {
        if (recording || !ConfMgr.getInstance().isHost()) {
            return false;
        }
        recording = true;
        paused = false;
        changed();
        return true;
    }

    public boolean pauseRecord() {
        if (!recording || paused) {
            return false;
        }
        paused = true;
        changed();
        return true;
    }

    public boolean resumeRecord() {
        if (!recording || !paused) {
            return false;
        }
        paused = false;
        changed();
        return true;
    }

    public boolean stopRecord() {
        if (!recording) {
            return false;
        }
        recording = false;
        paused = false;
        changed();
        return true;
    }

    private void changed() {
        ConfUI.getInstance().confStatusChanged2(ConfUI.CMD_RECORD_STATUS, recording ? (paused ? 2 : 1) : 0);
    }
}
