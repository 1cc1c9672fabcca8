/*
 * Wraps a native collection of streams read through Count and GetAt, both working with long
 * values. Each GetAt call builds a fresh non-owning IQSStream, so two calls for the same index
 * give two Java objects over one native stream. Destroy is a native call separate from delete, and
 * delete frees the native vector only when this wrapper owns it.
 */
package com.tang.meetingsdk;

public class IQSStreamVector {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IQSStreamVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSStreamVector obj) {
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
                meetingsdkJNI.delete_IQSStreamVector(swigCPtr);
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
        meetingsdkJNI.IQSStreamVector_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSStreamVector_change_ownership(this, swigCPtr, true);
    }

    public long Count() {
        return meetingsdkJNI.IQSStreamVector_Count(swigCPtr, this);
    }

    public IQSStream GetAt(long index) {
        long cPtr = meetingsdkJNI.IQSStreamVector_GetAt(swigCPtr, this, index);
        return (cPtr == 0) ? null : new IQSStream(cPtr, false);
    }

    public void Destroy() {
        // Destroy leaves swigCPtr and swigCMemOwn untouched, so a later delete on an owning
        // wrapper still makes its own native delete call.
        meetingsdkJNI.IQSStreamVector_Destroy(swigCPtr, this);
    }

    public IQSStreamVector() {
        this(meetingsdkJNI.new_IQSStreamVector(), true);
        meetingsdkJNI.IQSStreamVector_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
