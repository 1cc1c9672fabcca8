package com.tang.gnettangsdk;

/**
 * A native array of PhoneCallNum, the list of numbers an audio session dials.
 */
public class phoneCallNumArray {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public phoneCallNumArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(phoneCallNumArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_phoneCallNumArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public phoneCallNumArray(int nelements) {
    this(gnettangsdkJNI.new_phoneCallNumArray(nelements), true);
  }

  public PhoneCallNum getitem(int index) {
    long cPtr = gnettangsdkJNI.phoneCallNumArray_getitem(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PhoneCallNum(cPtr, false);
  }

  public void setitem(int index, PhoneCallNum value) {
    gnettangsdkJNI.phoneCallNumArray_setitem(swigCPtr, this, index, PhoneCallNum.getCPtr(value), value);
  }

  /**
   * The first element, through which native code reads the whole array; it borrows this array's
   * memory.
   */
  public PhoneCallNum cast() {
    long cPtr = gnettangsdkJNI.phoneCallNumArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new PhoneCallNum(cPtr, false);
  }

  public static phoneCallNumArray frompointer(PhoneCallNum t) {
    long cPtr = gnettangsdkJNI.phoneCallNumArray_frompointer(PhoneCallNum.getCPtr(t), t);
    return (cPtr == 0) ? null : new phoneCallNumArray(cPtr, false);
  }

}
