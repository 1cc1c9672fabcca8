/*
 * Wraps a native speaker object as a Java subclass of IQSDevice, sending every call through
 * meetingsdkJNI along with the stored native pointer. A wrapper either adopts an existing native
 * pointer or, through the public constructor, creates a native speaker and links this instance to
 * it so a Java subclass can override its methods. Release goes through delete, called directly or
 * from finalize. It frees the native speaker only while this wrapper owns it, then passes control
 * to IQSDevice.delete.
 */
package com.tang.meetingsdk;

public class IQSSpeaker extends IQSDevice {
    /**
     * Pointer to the native speaker; it becomes zero once delete has run, and getCPtr also yields
     * zero for a null wrapper.
     */
    private transient long swigCPtr;

    protected IQSSpeaker(long cPtr, boolean cMemoryOwn) {
        // The base class receives the upcast pointer, which may differ from cPtr, so each class
        // level keeps and releases its own pointer.
        super(meetingsdkJNI.IQSSpeaker_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSSpeaker obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // Ownership is cleared before the native delete, so a second call, from finalize
                // or elsewhere, skips the free instead of repeating it.
                swigCMemOwn = false;
                meetingsdkJNI.delete_IQSSpeaker(swigCPtr);
            }
            swigCPtr = 0;
        }
        // Runs even when this level's pointer was already zero, so the IQSDevice part is always
        // given its own chance to release.
        super.delete();
    }

    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        meetingsdkJNI.IQSSpeaker_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSSpeaker_change_ownership(this, swigCPtr, true);
    }

    public long GetVolume() {
        return meetingsdkJNI.IQSSpeaker_GetVolume(swigCPtr, this);
    }

    public boolean SetVolume(long volume) {
        return meetingsdkJNI.IQSSpeaker_SetVolume(swigCPtr, this, volume);
    }

    public String GetTopologyId() {
        return meetingsdkJNI.IQSSpeaker_GetTopologyId(swigCPtr, this);
    }

    public boolean StartRealtimeVolumeReport() {
        return meetingsdkJNI.IQSSpeaker_StartRealtimeVolumeReport(swigCPtr, this);
    }

    public boolean StopRealtimeVolumeReport() {
        return meetingsdkJNI.IQSSpeaker_StopRealtimeVolumeReport(swigCPtr, this);
    }

    public boolean StartPlaySoundVolumeReport() {
        return meetingsdkJNI.IQSSpeaker_StartPlaySoundVolumeReport(swigCPtr, this);
    }

    public boolean StopPlaySoundVolumeReport() {
        return meetingsdkJNI.IQSSpeaker_StopPlaySoundVolumeReport(swigCPtr, this);
    }

    public boolean StartPlaySound(String filename, boolean loop) {
        return meetingsdkJNI.IQSSpeaker_StartPlaySound(swigCPtr, this, filename, loop);
    }

    public boolean StopPlaySound() {
        return meetingsdkJNI.IQSSpeaker_StopPlaySound(swigCPtr, this);
    }

    public boolean SetSystemOutputMute(boolean mute) {
        return meetingsdkJNI.IQSSpeaker_SetSystemOutputMute(swigCPtr, this, mute);
    }

    public boolean GetSystemOutputMute(SWIGTYPE_p_bool outMute) {
        // outMute is passed down as a raw native bool pointer taken from its wrapper, apart from
        // the boolean result; a null outMute becomes pointer zero.
        return meetingsdkJNI.IQSSpeaker_GetSystemOutputMute(swigCPtr, this, SWIGTYPE_p_bool.getCPtr(outMute));
    }

    public boolean SetLoudspeakerStatus(boolean enable) {
        return meetingsdkJNI.IQSSpeaker_SetLoudspeakerStatus(swigCPtr, this, enable);
    }

    public boolean GetLoudspeakerStatus(SWIGTYPE_p_bool out) {
        return meetingsdkJNI.IQSSpeaker_GetLoudspeakerStatus(swigCPtr, this, SWIGTYPE_p_bool.getCPtr(out));
    }

    public String GetSysCurrentDevice() {
        return meetingsdkJNI.IQSSpeaker_GetSysCurrentDevice(swigCPtr, this);
    }

    public IQSSpeaker() {
        // Creates a native speaker owned by this wrapper, then director_connect links this Java
        // object to it so native calls to its virtual methods can reach overrides in a Java
        // subclass.
        this(meetingsdkJNI.new_IQSSpeaker(), true);
        meetingsdkJNI.IQSSpeaker_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
