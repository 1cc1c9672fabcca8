/*
 * Wraps a native variant value. The type tag vt sits beside int, long, unsigned, boolean, pointer
 * and UTF-8 string slots, and each slot is read and written through gnettangsdkJNI with the
 * swigCPtr handle. Each typed constructor picks a native overload by its Java argument type and
 * creates a record this wrapper owns. delete, also run by finalize, frees that record once.
 */
package com.tang.gnettangsdk;

public class CGNetTangVariant {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public CGNetTangVariant(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CGNetTangVariant obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and zeroes the handle afterwards, so repeated calls are
   * harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_CGNetTangVariant(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setVt(int value) {
    gnettangsdkJNI.CGNetTangVariant_vt_set(swigCPtr, this, value);
  }

  public int getVt() {
    return gnettangsdkJNI.CGNetTangVariant_vt_get(swigCPtr, this);
  }

  public void setIntVal(int value) {
    gnettangsdkJNI.CGNetTangVariant_intVal_set(swigCPtr, this, value);
  }

  public int getIntVal() {
    return gnettangsdkJNI.CGNetTangVariant_intVal_get(swigCPtr, this);
  }

  public void setLVal(int value) {
    gnettangsdkJNI.CGNetTangVariant_lVal_set(swigCPtr, this, value);
  }

  public int getLVal() {
    return gnettangsdkJNI.CGNetTangVariant_lVal_get(swigCPtr, this);
  }

  public void setUintVal(long value) {
    gnettangsdkJNI.CGNetTangVariant_uintVal_set(swigCPtr, this, value);
  }

  public long getUintVal() {
    return gnettangsdkJNI.CGNetTangVariant_uintVal_get(swigCPtr, this);
  }

  public void setBoolVal(boolean value) {
    gnettangsdkJNI.CGNetTangVariant_boolVal_set(swigCPtr, this, value);
  }

  public boolean getBoolVal() {
    return gnettangsdkJNI.CGNetTangVariant_boolVal_get(swigCPtr, this);
  }

  /**
   * A null value is sent as handle 0 through SWIGTYPE_p_void.getCPtr.
   */
  public void setPdispVal(SWIGTYPE_p_void value) {
    gnettangsdkJNI.CGNetTangVariant_pdispVal_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getPdispVal() {
    long cPtr = gnettangsdkJNI.CGNetTangVariant_pdispVal_get(swigCPtr, this);
    // Returns null for a 0 pointer. Otherwise it returns a non-owning wrapper, so dropping that
    // wrapper never frees the pointed-to object.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public void setPUtf8Val(String value) {
    gnettangsdkJNI.CGNetTangVariant_pUtf8Val_set(swigCPtr, this, value);
  }

  public String getPUtf8Val() {
    return gnettangsdkJNI.CGNetTangVariant_pUtf8Val_get(swigCPtr, this);
  }

  public CGNetTangVariant() {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_1(), true);
  }

  public CGNetTangVariant(boolean vInBoolean) {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_8(vInBoolean), true);
  }

  /**
   * Java overload resolution picks the native overload: new CGNetTangVariant(5) lands here, while
   * 5L goes to the long constructor.
   */
  public CGNetTangVariant(int vLong) {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_0(vLong), true);
  }

  public CGNetTangVariant(long dwVal) {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_7(dwVal), true);
  }

  public CGNetTangVariant(SWIGTYPE_p_void obj) {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_4(SWIGTYPE_p_void.getCPtr(obj)), true);
  }

  public CGNetTangVariant(String pVal) {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_2(pVal), true);
  }

  /**
   * Builds a new owned native variant from var's record; a null var passes handle 0.
   */
  public CGNetTangVariant(CGNetTangVariant var) {
    this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_9(CGNetTangVariant.getCPtr(var), var), true);
  }

}
