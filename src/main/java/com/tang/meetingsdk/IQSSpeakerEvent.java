/*
 * Wraps a native speaker event object, derived from IQSDeviceEvent, whose On methods carry volume
 * reports, error codes, changes of the current system speaker and mute status changes. A subclass
 * built with the public constructor is linked to the native object, so native invocations of these
 * handlers can run Java overrides. Calling the base methods here forwards to the native
 * implementation instead. Release follows the same rules as the other wrappers: delete frees only
 * an owned native object, then releases the IQSDeviceEvent part.
 */
package com.tang.meetingsdk;

public class IQSSpeakerEvent extends IQSDeviceEvent {
    private transient long swigCPtr;

    protected IQSSpeakerEvent(long cPtr, boolean cMemoryOwn) {
        super(meetingsdkJNI.IQSSpeakerEvent_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSSpeakerEvent obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                meetingsdkJNI.delete_IQSSpeakerEvent(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    protected void swigDirectorDisconnect() {
        // Drops ownership first, so the delete below only clears the pointers without freeing
        // native memory.
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        meetingsdkJNI.IQSSpeakerEvent_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSSpeakerEvent_change_ownership(this, swigCPtr, true);
    }

    public void OnSpeakerVolumeReport(long report) {
        meetingsdkJNI.IQSSpeakerEvent_OnSpeakerVolumeReport(swigCPtr, this, report);
    }

    public void OnSpeakerRealtimeVolumeReport(long report) {
        meetingsdkJNI.IQSSpeakerEvent_OnSpeakerRealtimeVolumeReport(swigCPtr, this, report);
    }

    public void OnSpeakerErrorCodeReport(long errorCode) {
        meetingsdkJNI.IQSSpeakerEvent_OnSpeakerErrorCodeReport(swigCPtr, this, errorCode);
    }

    public void OnSysCurrentSpeakerChanged(String OldSpeakerId, String NewSpeakerId) {
        meetingsdkJNI.IQSSpeakerEvent_OnSysCurrentSpeakerChanged(swigCPtr, this, OldSpeakerId, NewSpeakerId);
    }

    public void OnSpeakerMuteStatusChanged(long iStatus) {
        meetingsdkJNI.IQSSpeakerEvent_OnSpeakerMuteStatusChanged(swigCPtr, this, iStatus);
    }

    public IQSSpeakerEvent() {
        this(meetingsdkJNI.new_IQSSpeakerEvent(), true);
        meetingsdkJNI.IQSSpeakerEvent_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
