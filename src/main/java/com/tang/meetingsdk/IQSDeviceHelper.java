/*
 * Turns a device handed out by the device service into its concrete type.
 */
package com.tang.meetingsdk;

public class IQSDeviceHelper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IQSDeviceHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDeviceHelper obj) {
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
        meetingsdkJNI.delete_IQSDeviceHelper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static IQSRtmpService convert2IQSRtmpService(IQSDevice device) {
    long cPtr = meetingsdkJNI.IQSDeviceHelper_convert2IQSRtmpService(IQSDevice.getCPtr(device), device);
    return (cPtr == 0) ? null : new IQSRtmpService(cPtr, false);
  }

  public static IQSMicrophone convert2IQSMicrophone(IQSDevice device) {
    long cPtr = meetingsdkJNI.IQSDeviceHelper_convert2IQSMicrophone(IQSDevice.getCPtr(device), device);
    return (cPtr == 0) ? null : new IQSMicrophone(cPtr, false);
  }

  public IQSDeviceHelper() {
    this(meetingsdkJNI.new_IQSDeviceHelper(), true);
  }

}
