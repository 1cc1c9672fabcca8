/*
 * Wraps a native stream and exposes its type, stream id and source id as plain reads through
 * meetingsdkJNI. Instances returned by the other wrappers here are built with cMemoryOwn false, so
 * their delete only zeroes the pointer and leaves the native stream alive.
 */
package com.tang.meetingsdk;

public class IQSStream {
    private transient long swigCPtr;
    /**
     * True only while this wrapper is responsible for freeing the native stream; delete and the
     * two ownership methods change it.
     */
    protected transient boolean swigCMemOwn;

    protected IQSStream(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSStream obj) {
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
                meetingsdkJNI.delete_IQSStream(swigCPtr);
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
        meetingsdkJNI.IQSStream_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSStream_change_ownership(this, swigCPtr, true);
    }

    public QSStreamType GetStreamType() {
        // The native call returns an int, which swigToEnum maps back to a QSStreamType constant.
        return QSStreamType.swigToEnum(meetingsdkJNI.IQSStream_GetStreamType(swigCPtr, this));
    }

    public long GetStreamId() {
        return meetingsdkJNI.IQSStream_GetStreamId(swigCPtr, this);
    }

    public long GetSourceId() {
        return meetingsdkJNI.IQSStream_GetSourceId(swigCPtr, this);
    }

    public IQSStream() {
        this(meetingsdkJNI.new_IQSStream(), true);
        meetingsdkJNI.IQSStream_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
