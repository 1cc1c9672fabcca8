/*
 * Wraps a native service that sets and reads a source language, starts and stops subtitles, and
 * starts and stops translation into a given language. Each method is a single meetingsdkJNI call,
 * with languages crossing as Java strings. The public constructor creates an owned native service
 * linked to this instance, so a subclass can override these methods for native callers.
 */
package com.tang.meetingsdk;

public class IQSSttService {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IQSSttService(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSSttService obj) {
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
                meetingsdkJNI.delete_IQSSttService(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        // Clears the flag and tells native code that the Java side no longer owns the service, so
        // a later delete only zeroes the pointer.
        swigCMemOwn = false;
        meetingsdkJNI.IQSSttService_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        meetingsdkJNI.IQSSttService_change_ownership(this, swigCPtr, true);
    }

    public boolean UpdateSourceLang(String sLang) {
        return meetingsdkJNI.IQSSttService_UpdateSourceLang(swigCPtr, this, sLang);
    }

    public boolean StartSubtitle(boolean bBilingual) {
        return meetingsdkJNI.IQSSttService_StartSubtitle(swigCPtr, this, bBilingual);
    }

    public boolean StopSubtitle() {
        return meetingsdkJNI.IQSSttService_StopSubtitle(swigCPtr, this);
    }

    public boolean StartTranslate(String sLang) {
        return meetingsdkJNI.IQSSttService_StartTranslate(swigCPtr, this, sLang);
    }

    public boolean StopTranslate() {
        return meetingsdkJNI.IQSSttService_StopTranslate(swigCPtr, this);
    }

    public String GetSourceLang() {
        // Reads the language from native code on every call rather than caching the value last
        // passed to UpdateSourceLang.
        return meetingsdkJNI.IQSSttService_GetSourceLang(swigCPtr, this);
    }

    public IQSSttService() {
        this(meetingsdkJNI.new_IQSSttService(), true);
        meetingsdkJNI.IQSSttService_director_connect(this, swigCPtr, swigCMemOwn, true);
    }
}
