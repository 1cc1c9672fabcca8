package com.cydelix.client.tangsdkwapper;

import android.util.SparseArray;

import com.cydelix.client.bean.CbAudioProperty;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangAudioSession;
import com.tang.gnettangsdk.IGNetTangAudioSessionSink;
import com.tang.gnettangsdk.intArray;
import com.tang.gnettangsdk.phoneCallNumArray;

/**
 * Session wrapper
 */
public class AudioSession extends IGNetTangAudioSessionSink {
    // SDK volume range : 0,20,40,60,80,100,150,200,300,400,500

    public static SparseArray<Long> SDK_VOLUME_MAP = new SparseArray<>();

    static {
        // The keys 0 to 10 are screen levels; the values are what the service expects, for example
        // level 6 maps to 150.
        SDK_VOLUME_MAP.put(0, new Long(0));
        SDK_VOLUME_MAP.put(1, new Long(20));
        SDK_VOLUME_MAP.put(2, new Long(40));
        SDK_VOLUME_MAP.put(3, new Long(60));
        SDK_VOLUME_MAP.put(4, new Long(80));
        SDK_VOLUME_MAP.put(5, new Long(100));
        SDK_VOLUME_MAP.put(6, new Long(150));
        SDK_VOLUME_MAP.put(7, new Long(200));
        SDK_VOLUME_MAP.put(8, new Long(300));
        SDK_VOLUME_MAP.put(9, new Long(400));
        SDK_VOLUME_MAP.put(10, new Long(500));
    }

    /**
     * These are only returned by the getters; nothing shown here updates them, so they stay 0
     * unless set elsewhere.
     */
    public int m_iCurInputVolume = 0; // current input and output volume
    public int m_iCurOutputVolume = 0;
    public boolean isLoudSpeakerOn = false;
    public IGNetTangAudioSession m_audioSession; // core audioSession

    /**
     * Constructor
     */
    public AudioSession(IGNetTangAudioSession audioSession) {
        // Null is allowed here; then no callback is registered, but methods without a null check
        // will throw.
        m_audioSession = null;
        m_audioSession = audioSession;

        if (m_audioSession != null) {
            m_audioSession.setSessionCallback(this);
        }
    }


    /**
     * Opens loud speaker
     */
    public void enableLoudSpeaker() {
        // No null check, so this throws if the wrapper was built with a null session.
        m_audioSession.enableLoudSpeaker();
    }

    /**
     * Closes loud speaker
     */
    public void disableLoudSpeaker() {
        m_audioSession.disableLoudSpeaker();
    }

    public boolean isLoudSpeakerOn() {
        if (m_audioSession != null) {
            // A fresh variant is filled by the session; the return code of getPropertyValue is
            // ignored.
            CGNetTangVariant result = new CGNetTangVariant();
            m_audioSession.getPropertyValue("loudSpeakerStatus", result);
            return result.getBoolVal();
        } else {
            return false;
        }
    }

    public boolean isAudioRecordOn() {
        CGNetTangVariant cgNetTangVariant = new CGNetTangVariant();
        m_audioSession.getPropertyValue("phoneConfRecording", cgNetTangVariant);
        // Only the value 1 counts as recording; any other value reads as off.
        long status = cgNetTangVariant.getUintVal();
        if (status == 1) {
            return true;
        }
        return false;
    }

    /**
     * Starts VOIP
     */
    public void startVoip() {
        m_audioSession.startVoip();
    }

    /**
     * Stops VOIP
     */
    public void stopVoip() {
        m_audioSession.stopVoip();
    }

    /**
     * Mutes special user
     *
     * @param userId intArray
     * @param size   int
     */
    public void muteUser(intArray userId, int size) {
        // Passes the native array pointer; size must not exceed the array length.
        m_audioSession.muteUser(userId.cast(), size);
    }

    /**
     * Unmutes special user
     *
     * @param userId intArray
     * @param size   int
     */
    public void unMuteUser(intArray userId, int size) {
        m_audioSession.unMuteUser(userId.cast(), size);
    }

    /**
     * Mutes all
     *
     * @return int
     */
    public int muteAll() {
        return m_audioSession.muteAll();
    }

    /**
     * Unmutes all
     *
     * @return int
     */
    public int unMuteAll() {
        return m_audioSession.unMuteAll();
    }

    /**
     * Invokes specified numbers
     *
     * @param array  phoneCallNumArray
     * @param length int
     */
    public void call(phoneCallNumArray array, int length) {
        m_audioSession.call(array.cast(), length);
    }

    /**
     * Hangups specified numbers
     * The length is array size, array is user id array which user hangup.
     *
     * @param array  intArray
     * @param length int
     */
    public void hangUp(intArray array, int length) {
        m_audioSession.hangUp(array.cast(), length);
    }

    /**
     * Gets current input volume
     *
     * @return the input volume
     */
    public int getInputVolume() {
        return m_iCurInputVolume;
    }

    /**
     * Gets current output volume
     *
     * @return the output volume
     */
    public int getOutputVolume() {
        return m_iCurOutputVolume;
    }

    /**
     * Gets special property's value
     *
     * @param propertyName String
     * @param result       CGNetTangVariant
     * @return int
     */
    public int getPropertyValue(String propertyName, CGNetTangVariant result) {
        return m_audioSession.getPropertyValue(propertyName, result);
    }

    /**
     * Session error handle
     * It will be called when the session reports an error.
     */
    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo info) {
        MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", info);
    }


    /**
     * On audio session property changed
     * It will be called when session property changed.
     *
     * @param name     String
     * @param oldValue CGNetTangVariant
     * @param newValue CGNetTangVariant
     */
    @Override
    public void onAudioSessionPropertyChanged(String name, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
        LogUtil.i("AudioSession", "onAudioSessionPropertyChanged():" + name);
        // Names are matched ignoring case; unknown properties are logged and then dropped.
        if (0 == name.compareToIgnoreCase("loudSpeakerStatus")) {
            MainBusiness.getInstance().broadcastAudio(
                    "onCbAudioPropertyChanged", CbAudioProperty.init(this, newValue, CbAudioProperty.AudioPropertyChangeType.loudSpeakerStatus));
        } else if (0 == name.compareToIgnoreCase("isServiceReady")) {
            MainBusiness.getInstance().broadcastAudio(
                    "onCbAudioPropertyChanged", CbAudioProperty.init(this, newValue, CbAudioProperty.AudioPropertyChangeType.isServiceReady));
        } else if (0 == name.compareToIgnoreCase("conferMuteStatus")) { //会议静音
            MainBusiness.getInstance().broadcastAudio(
                    "onCbAudioPropertyChanged", CbAudioProperty.init(this, newValue, CbAudioProperty.AudioPropertyChangeType.conferMuteStatus));
        } else if (0 == name.compareToIgnoreCase("devicePermission")) {//麦克风使用权限
            MainBusiness.getInstance().broadcastAudio(
                    "onCbAudioPropertyChanged", CbAudioProperty.init(this, newValue, CbAudioProperty.AudioPropertyChangeType.devicePermission));
        } else if (0 == name.compareToIgnoreCase("phoneConfRecording")) {//是否打开录制
            MainBusiness.getInstance().broadcastAudio(
                    "onCbAudioPropertyChanged", CbAudioProperty.init(this, newValue, CbAudioProperty.AudioPropertyChangeType.phoneConfRecording));
        }
    }


    /**
     * Converts screen volume to SDK volume
     * 1. Volume range defined in user interface: {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}
     * 2. Volume range defined by service: {0, 20, 40, 60, 80, 100, 150, 200, 300, 400, 500}
     *
     * @param sdkVolume the volume index
     * @return the sdk volume
     */
    private long convertVolumeToScale(int sdkVolume) {
        if (SDK_VOLUME_MAP != null) {
            // An unknown index, such as 11 or -1, returns 0 rather than throwing.
            return SDK_VOLUME_MAP.get(sdkVolume, new Long(0));
        }
        return 0;
    }

    /**
     * Converts SDK volume to screen volume
     *
     * @param volumeIndex the sdk volume
     * @return the volume index
     */
    public static int convertScaleToVolume(long volumeIndex) {
        // Inverse of the map, rounding down to the nearest step, for example 170 gives 6; values
        // of 500 or more give 10, and negatives give 0.
        if (volumeIndex < 20) return 0;
        else if (volumeIndex < 40) return 1;
        else if (volumeIndex < 60) return 2;
        else if (volumeIndex < 80) return 3;
        else if (volumeIndex < 100) return 4;
        else if (volumeIndex < 150) return 5;
        else if (volumeIndex < 200) return 6;
        else if (volumeIndex < 300) return 7;
        else if (volumeIndex < 400) return 8;
        else if (volumeIndex < 500) return 9;
        return 10;
    }

    public int incomingPhoneCallStatusChanged(boolean isRinging) {
        if (null != m_audioSession) {
            // The ringing state is sent as 1 or 0.
            Long status = isRinging ? 1L : 0L;
            return m_audioSession.incomingPhoneCallStatusChanged(status);

        } else {
            return 0;
        }
    }

    /**
     * Starts record
     * @return CGNetTangSessionError
     */
    public int startRecord() {
        // Returns -1 when there is no session, so a caller cannot tell this apart from an SDK
        // error code with the same value.
        if (null != m_audioSession) {
            return m_audioSession.startRecordPhoneConference();
        } else {
            return -1;
        }
    }

    /**
     * Stops record
     * @return CGNetTangSessionError
     */
    public int stopRecord() {
        if (null != m_audioSession) {
            return m_audioSession.stopRecordPhoneConference();
        } else {
            return -1;
        }
    }

    /**
     * Bind phone user
     *
     * @param uniqueid    the uniqueid
     * @param phoneNumber the phone number
     * @return the int
     */
    public int bindPhoneUser(long uniqueid, long phoneNumber) {
        if (null != m_audioSession) {
            return m_audioSession.bind(uniqueid, phoneNumber);
        } else {
            return -1;
        }
    }

    /**
     * Start voip silently
     *
     * @return the int
     */
    public int startVoipSilently() {
        if (null != m_audioSession) {
            return m_audioSession.startVoipSilently();
        } else {
            return -1;
        }
    }

    /**
     * Update name to mixed user
     *
     * @param userId      the user id
     * @param phoneNumber the name to set
     * @return the int
     */
    public int updatePhoneUserName(long userId, String phoneNumber) {
        if (null != m_audioSession) {
            return m_audioSession.updatePhoneUserName(userId, phoneNumber);
        } else {
            return -1;
        }
    }

    /**
     * Start capture audio data
     *
     * @return the int
     */
    public int startCaptureAudioData() {
        // Unlike the record calls, the capture and buffer methods do not check for a null session.
        return m_audioSession.StartCaptureAudioData();
    }

    /**
     * Stop capture audio data
     *
     * @return the int
     */
    public int stopCaptureAudioData() {
        return m_audioSession.StopCaptureAudioData();
    }

    /**
     * Gets intercept record audio data
     *
     * @param buffer the buffer
     * @return one buffer data length record audio data
     */
    public int getRecordAudioData(short[] buffer) {
        // The buffer is filled by the SDK; the return value is the length of data written.
        return m_audioSession.GetRecordAudioData(buffer);
    }

    /**
     * Gets intercept playback audio data
     *
     * @param buffer the buffer
     * @return int
     */
    public int getPlaybackAudioData(short[] buffer) {
        return m_audioSession.GetPlaybackAudioData(buffer);
    }


    /**
     * Gets audio sample rate
     * @return the audio sample rate
     */
    public int getAudioSamplingFreq() {
        return m_audioSession.GetAudioSamplingFreq();
    }
}
