// Stand-in for the patched WebRTC audio device (org.webrtc.voiceengine.AudioDeviceAndroid; no served WebRTC build
// has it, and the microphone is a device): each recorded frame of 16-bit 48 kHz mono PCM that the meeting
// engine captures goes to the app's static callbackRecord.
package org.webrtc.voiceengine;

public class AudioDeviceAndroid {

    public interface RecordCallback {
        void onRecord(byte[] data);
    }

    public static volatile RecordCallback callbackRecord;

    /** A captured frame from the microphone. */
    public static void recorded(byte[] frame) {
        RecordCallback callback = callbackRecord;
        if (callback != null) {
            callback.onRecord(frame);
        }
    }
}
