/*
 * Wraps a native array of unsigned ints through the handle swigCPtr, and delete frees that array
 * only when swigCMemOwn is set. The nelements constructor owns its array, while cast and
 * frompointer make non-owning views that return null for a zero pointer; getCPtr maps null to 0.
 */
package com.tang.gnettangsdk;

public class intArray {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public intArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(intArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized, and it zeroes swigCPtr, so a second call, including one from finalize, frees
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_intArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public intArray(int nelements) {
    this(gnettangsdkJNI.new_intArray(nelements), true);
  }

  /**
   * Returns long, wide enough for any unsigned int element such as 4294967295.
   */
  public long getitem(int index) {
    return gnettangsdkJNI.intArray_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, long value) {
    gnettangsdkJNI.intArray_setitem(swigCPtr, this, index, value);
  }

  public SWIGTYPE_p_unsigned_int cast() {
    long cPtr = gnettangsdkJNI.intArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_int(cPtr, false);
  }

  public static intArray frompointer(SWIGTYPE_p_unsigned_int t) {
    long cPtr = gnettangsdkJNI.intArray_frompointer(SWIGTYPE_p_unsigned_int.getCPtr(t));
    return (cPtr == 0) ? null : new intArray(cPtr, false);
  }

}
