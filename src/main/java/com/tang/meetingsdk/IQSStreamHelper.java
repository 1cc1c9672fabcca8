/*
 * Offers static casts from a generic IQSStream to its video, desktop, audio or whiteboard form,
 * with native code deciding whether the cast applies. Each cast returns null when the native side
 * yields a zero pointer. Otherwise it returns a new wrapper that does not own the native object,
 * so deleting the result never frees it. Unlike the other wrappers here, this class has no
 * director link and no ownership transfer methods.
 */
package com.tang.meetingsdk;

public class IQSStreamHelper {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IQSStreamHelper(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IQSStreamHelper obj) {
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
                meetingsdkJNI.delete_IQSStreamHelper(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public static IQSVideoStream convert2IQSVideoStream(IQSStream stream) {
        // A null stream is passed down as pointer zero via getCPtr, while the stream reference
        // also travels with the call, keeping that wrapper reachable until native code returns.
        long cPtr = meetingsdkJNI.IQSStreamHelper_convert2IQSVideoStream(IQSStream.getCPtr(stream), stream);
        return (cPtr == 0) ? null : new IQSVideoStream(cPtr, false);
    }

    public static IQSDesktopStream convert2IQSDesktopStream(IQSStream stream) {
        long cPtr = meetingsdkJNI.IQSStreamHelper_convert2IQSDesktopStream(IQSStream.getCPtr(stream), stream);
        return (cPtr == 0) ? null : new IQSDesktopStream(cPtr, false);
    }

    public static IQSAudioStream convert2IQSAudioStream(IQSStream stream) {
        long cPtr = meetingsdkJNI.IQSStreamHelper_convert2IQSAudioStream(IQSStream.getCPtr(stream), stream);
        return (cPtr == 0) ? null : new IQSAudioStream(cPtr, false);
    }

    public static IQSWhiteboardStream convert2IQSWhiteboardStream(IQSStream stream) {
        long cPtr = meetingsdkJNI.IQSStreamHelper_convert2IQSWhiteboardStream(IQSStream.getCPtr(stream), stream);
        return (cPtr == 0) ? null : new IQSWhiteboardStream(cPtr, false);
    }

    public IQSStreamHelper() {
        this(meetingsdkJNI.new_IQSStreamHelper(), true);
    }
}
