/*
 * Wraps the native stream service, which registers stream listeners, lists and looks up streams,
 * assigns video to hardware, and runs the carousel. It also previews a device into an
 * IMemeoryRender and drives remote control sessions. Every call forwards the service pointer and
 * its arguments to meetingsdkJNI, with enums crossing as their swigValue ints and wrapper
 * arguments as raw pointers from getCPtr. Returned objects are wrapped without ownership, so the
 * service side keeps responsibility for their lifetime. The remote control methods return int
 * values straight from native code, while most others return a boolean.
 */
package com.tang.meetingsdk;

public class IQSStreamService {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IQSStreamService(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSStreamService obj) {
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
                meetingsdkJNI.delete_IQSStreamService(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        meetingsdkJNI.IQSStreamService_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSStreamService_change_ownership(this, swigCPtr, true);
    }

    public void AddStreamEvent(QSStreamType streamType, IQSStreamEvent event) {
        // Listeners are registered per stream type, with the event passed both as a raw pointer
        // and as an object reference. The reference only keeps the listener reachable for the
        // duration of this call.
        meetingsdkJNI.IQSStreamService_AddStreamEvent(swigCPtr, this, streamType.swigValue(), IQSStreamEvent.getCPtr(event), event);
    }

    public void RemoveStreamEvent(QSStreamType streamType, IQSStreamEvent event) {
        meetingsdkJNI.IQSStreamService_RemoveStreamEvent(swigCPtr, this, streamType.swigValue(), IQSStreamEvent.getCPtr(event), event);
    }

    public void ClearStreamEvent() {
        meetingsdkJNI.IQSStreamService_ClearStreamEvent(swigCPtr, this);
    }

    public IQSStreamVector LoadStreamList() {
        long cPtr = meetingsdkJNI.IQSStreamService_LoadStreamList(swigCPtr, this);
        // Returns null when native code yields no list; otherwise the wrapper does not own the
        // list, so its delete never frees it, and IQSStreamVector offers a separate Destroy call.
        return (cPtr == 0) ? null : new IQSStreamVector(cPtr, false);
    }

    public boolean AssignVideoToHardware(long videoStreamId, long hardwareVideoStreamId) {
        return meetingsdkJNI.IQSStreamService_AssignVideoToHardware(swigCPtr, this, videoStreamId, hardwareVideoStreamId);
    }

    public boolean QueryVideoAssignedToHardware() {
        return meetingsdkJNI.IQSStreamService_QueryVideoAssignedToHardware(swigCPtr, this);
    }

    public boolean StartCarousel() {
        return meetingsdkJNI.IQSStreamService_StartCarousel(swigCPtr, this);
    }

    public boolean StopCarousel() {
        return meetingsdkJNI.IQSStreamService_StopCarousel(swigCPtr, this);
    }

    public boolean QueryCarouselStatus() {
        return meetingsdkJNI.IQSStreamService_QueryCarouselStatus(swigCPtr, this);
    }

    public IQSStream GetStream(QSStreamType type, long streamId) {
        // type must not be null, since swigValue is called on it before crossing into native code;
        // a zero pointer from the lookup becomes null rather than an empty wrapper.
        long cPtr = meetingsdkJNI.IQSStreamService_GetStream(swigCPtr, this, type.swigValue(), streamId);
        return (cPtr == 0) ? null : new IQSStream(cPtr, false);
    }

    public long CheckShare(SWIGTYPE_p_unsigned_int result) {
        // result is handed over as a raw unsigned int pointer, apart from the long value this
        // method returns.
        return meetingsdkJNI.IQSStreamService_CheckShare(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(result));
    }

    public boolean StartIphonePreview(String deviceId, IMemeoryRender render) {
        // render crosses as a raw pointer together with its Java reference; a null render becomes
        // pointer zero.
        return meetingsdkJNI.IQSStreamService_StartIphonePreview(swigCPtr, this, deviceId, IMemeoryRender.getCPtr(render), render);
    }

    public boolean StopIphonePreview(String deviceId) {
        return meetingsdkJNI.IQSStreamService_StopIphonePreview(swigCPtr, this, deviceId);
    }

    public int InviteRemoteControl(long streamId, long userId) {
        return meetingsdkJNI.IQSStreamService_InviteRemoteControl(swigCPtr, this, streamId, userId);
    }

    public int AnswerRemoteControlInvite(long streamId, long inviterId, int answer) {
        return meetingsdkJNI.IQSStreamService_AnswerRemoteControlInvite(swigCPtr, this, streamId, inviterId, answer);
    }

    public int RequestRemoteControl(long streamId) {
        return meetingsdkJNI.IQSStreamService_RequestRemoteControl(swigCPtr, this, streamId);
    }

    public int AnswerRemoteControlRequest(long streamId, long requesterId, int answer, long cookie) {
        // answer and cookie pass through unchanged as native integers, and the int result is
        // returned exactly as native code produced it.
        return meetingsdkJNI.IQSStreamService_AnswerRemoteControlRequest(swigCPtr, this, streamId, requesterId, answer, cookie);
    }

    public int StartRemoteControl(long streamId, long cookie, int mode) {
        return meetingsdkJNI.IQSStreamService_StartRemoteControl(swigCPtr, this, streamId, cookie, mode);
    }

    public int StopRemoteControl(long streamId, long cookie, int mode) {
        return meetingsdkJNI.IQSStreamService_StopRemoteControl(swigCPtr, this, streamId, cookie, mode);
    }

    public int SendRemoteControlKeyData(SWIGTYPE_p_RCKeyEventData keyData) {
        return meetingsdkJNI.IQSStreamService_SendRemoteControlKeyData(swigCPtr, this, SWIGTYPE_p_RCKeyEventData.getCPtr(keyData));
    }

    public int SendRemoteControlPointerData(SWIGTYPE_p_RCPointerEventData pointData) {
        return meetingsdkJNI.IQSStreamService_SendRemoteControlPointerData(swigCPtr, this, SWIGTYPE_p_RCPointerEventData.getCPtr(pointData));
    }

    public int ReconverRemoteControlStatus() {
        return meetingsdkJNI.IQSStreamService_ReconverRemoteControlStatus(swigCPtr, this);
    }

    public IQSStreamService() {
        this(meetingsdkJNI.new_IQSStreamService(), true);
        // The service is created owned by this wrapper and linked as a director, so a Java
        // subclass can override its methods for native callers.
        meetingsdkJNI.IQSStreamService_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
