/*
 * Wraps a native listener for stream additions and removals, which is handed to
 * IQSStreamService.AddStreamEvent for one stream type. The public constructor creates an owned
 * native object and connects this Java instance, so native code can invoke a subclass's
 * OnStreamAdded and OnStreamRemoved overrides.
 */
package com.tang.meetingsdk;

public class IQSStreamEvent {
    private transient long swigCPtr;
    /**
     * Decides whether delete frees the native listener; it is cleared before the native delete, so
     * repeated delete calls free nothing more.
     */
    protected transient boolean swigCMemOwn;

    protected IQSStreamEvent(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSStreamEvent obj) {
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
                meetingsdkJNI.delete_IQSStreamEvent(swigCPtr);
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
        meetingsdkJNI.IQSStreamEvent_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSStreamEvent_change_ownership(this, swigCPtr, true);
    }

    public void OnStreamAdded(QSStreamType streamType, long streamId) {
        // swigValue is called on streamType before the native call, so a null type throws
        // NullPointerException in Java and never reaches native code.
        meetingsdkJNI.IQSStreamEvent_OnStreamAdded(swigCPtr, this, streamType.swigValue(), streamId);
    }

    public void OnStreamRemoved(QSStreamType streamType, long streamId) {
        meetingsdkJNI.IQSStreamEvent_OnStreamRemoved(swigCPtr, this, streamType.swigValue(), streamId);
    }

    public IQSStreamEvent() {
        this(meetingsdkJNI.new_IQSStreamEvent(), true);
        meetingsdkJNI.IQSStreamEvent_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
