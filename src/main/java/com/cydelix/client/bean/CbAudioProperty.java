/*
 * Builds a snapshot of an audio session's state. The static init reads five named properties from
 * an AudioSession through one shared variant object and turns each into a boolean. Two of them
 * arrive as unsigned integers and map to true only for 1. The snapshot is tagged with the change
 * type the caller passes in. Fields are public and are also reached through plain getters and
 * setters.
 */
package com.cydelix.client.bean;

import com.cydelix.client.tangsdkwapper.AudioSession;
import com.tang.gnettangsdk.CGNetTangVariant;

public class CbAudioProperty {

    public boolean isServiceReady;

    public boolean loudSpeakerStatus;
    public boolean phoneConfRecording;
    public boolean conferMuteStatus;
    public boolean devicePermission;

    public AudioPropertyChangeType changeType;

    public static CbAudioProperty init(AudioSession audioSession, CGNetTangVariant propertyValue, AudioPropertyChangeType changeType) {
        CbAudioProperty cbAudioProperty = new CbAudioProperty();
        // A null variant is replaced so the reads below have an object to fill. The same variant
        // is then reused for every property, so each value must be copied out before the next read
        // overwrites it.
        if (propertyValue == null) {
            propertyValue = new CGNetTangVariant();
        }

        audioSession.getPropertyValue("loudSpeakerStatus", propertyValue);
        cbAudioProperty.setLoudSpeakerStatus(propertyValue.getBoolVal());

        audioSession.getPropertyValue("isServiceReady", propertyValue);
        cbAudioProperty.setServiceReady(propertyValue.getBoolVal());

        audioSession.getPropertyValue("conferMuteStatus", propertyValue);
        // conferMuteStatus comes back as an unsigned integer; only 1 maps to true, so 0 or 2 both
        // give false.
        cbAudioProperty.setConferMuteStatus(1 == propertyValue.getUintVal());

        audioSession.getPropertyValue("devicePermission", propertyValue);
        cbAudioProperty.setDevicePermission(propertyValue.getBoolVal());

        audioSession.getPropertyValue("phoneConfRecording", propertyValue);
        cbAudioProperty.setPhoneConfRecording(1 == propertyValue.getUintVal());

        // The change type is stored exactly as passed; nothing read above is used to derive it.
        cbAudioProperty.changeType = changeType;
        return cbAudioProperty;
    }

    public boolean isServiceReady() {
        return isServiceReady;
    }

    public void setServiceReady(boolean serviceReady) {
        isServiceReady = serviceReady;
    }

    public boolean isLoudSpeakerStatus() {
        return loudSpeakerStatus;
    }

    public void setLoudSpeakerStatus(boolean loudSpeakerStatus) {
        this.loudSpeakerStatus = loudSpeakerStatus;
    }

    public boolean isPhoneConfRecording() {
        return phoneConfRecording;
    }

    public void setPhoneConfRecording(boolean phoneConfRecording) {
        this.phoneConfRecording = phoneConfRecording;
    }

    public boolean getConferMuteStatus() {
        return conferMuteStatus;
    }

    public void setConferMuteStatus(boolean conferMuteStatus) {
        this.conferMuteStatus = conferMuteStatus;
    }

    public AudioPropertyChangeType getChangeType() {
        return changeType;
    }

    public void setDevicePermission(boolean devicePermission) {
        this.devicePermission = devicePermission;
    }

    public boolean getDevicePermission() {
        return devicePermission;
    }

    /**
     * One constant per property that init reads, with names matching the property keys, plus none.
     */
    public enum AudioPropertyChangeType {
        none,
        loudSpeakerStatus,
        isServiceReady,
        conferMuteStatus,
        devicePermission,
        phoneConfRecording,
    }
}
