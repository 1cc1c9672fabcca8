/*
 * Wraps a native array of CameraInfo entries. The int constructor sizes the array, and its
 * elements are read and written through gnettangsdkJNI. Java applies no bounds check to index.
 */
package com.tang.gnettangsdk;

public class CameraInfoArray {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public CameraInfoArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CameraInfoArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_CameraInfoArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CameraInfoArray(int nelements) {
    this(gnettangsdkJNI.new_CameraInfoArray(nelements), true);
  }

  public CameraInfo getitem(int index) {
    // The returned wrapper is marked as owner of whatever the native getitem returns, so its
    // delete or finalize frees that object.
    return new CameraInfo(gnettangsdkJNI.CameraInfoArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, CameraInfo value) {
    gnettangsdkJNI.CameraInfoArray_setitem(swigCPtr, this, index, CameraInfo.getCPtr(value), value);
  }

  public CameraInfo cast() {
    long cPtr = gnettangsdkJNI.CameraInfoArray_cast(swigCPtr, this);
    // Gives a non-owning view of the first element, or null for a 0 pointer.
    return (cPtr == 0) ? null : new CameraInfo(cPtr, false);
  }

  public static CameraInfoArray frompointer(CameraInfo t) {
    long cPtr = gnettangsdkJNI.CameraInfoArray_frompointer(CameraInfo.getCPtr(t), t);
    // Views an existing CameraInfo as an array without taking ownership, so the array wrapper
    // never frees it; a 0 pointer yields null.
    return (cPtr == 0) ? null : new CameraInfoArray(cPtr, false);
  }

}
