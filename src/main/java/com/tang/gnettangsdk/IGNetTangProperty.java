/*
 * Reads a named property from a native object into a caller-supplied CGNetTangVariant and returns
 * the native int status.
 */
package com.tang.gnettangsdk;

public class IGNetTangProperty {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IGNetTangProperty(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangProperty obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangProperty(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The variant is an output argument: its native pointer is passed so that native code can fill
   * it in place.
   */
  public int getPropertyValue(String propertyName, CGNetTangVariant propertyVariant) {
    return gnettangsdkJNI.IGNetTangProperty_getPropertyValue(swigCPtr, this, propertyName, CGNetTangVariant.getCPtr(propertyVariant), propertyVariant);
  }

}
