/*
 * Wraps a native value holder with a type field, m_vt, and separate slots for boolean, signed and
 * unsigned-named integers, float, double, string and raw pointer data, each read and written
 * through meetingsdkJNI. The shown code keeps no link between m_vt and the slots: every setter
 * writes only its own field and every getter reads only its own, whatever m_vt holds.
 */
package com.tang.meetingsdk;

import java.math.BigInteger;

public class VariantValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VariantValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VariantValue obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The native holder is freed only when this wrapper owns it. Afterwards every accessor passes
   * pointer 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_VariantValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_vt(int value) {
    meetingsdkJNI.VariantValue_m_vt_set(swigCPtr, this, value);
  }

  public int getM_vt() {
    return meetingsdkJNI.VariantValue_m_vt_get(swigCPtr, this);
  }

  public void setM_bVal(boolean value) {
    meetingsdkJNI.VariantValue_m_bVal_set(swigCPtr, this, value);
  }

  public boolean getM_bVal() {
    return meetingsdkJNI.VariantValue_m_bVal_get(swigCPtr, this);
  }

  public void setM_i4Val(int value) {
    meetingsdkJNI.VariantValue_m_i4Val_set(swigCPtr, this, value);
  }

  public int getM_i4Val() {
    return meetingsdkJNI.VariantValue_m_i4Val_get(swigCPtr, this);
  }

  /**
   * The slot travels as a long, so a value above int's maximum of 2147483647, such as 4294967295,
   * fits without turning negative.
   */
  public void setM_ui4Val(long value) {
    meetingsdkJNI.VariantValue_m_ui4Val_set(swigCPtr, this, value);
  }

  public long getM_ui4Val() {
    return meetingsdkJNI.VariantValue_m_ui4Val_get(swigCPtr, this);
  }

  public void setM_i8Val(long value) {
    meetingsdkJNI.VariantValue_m_i8Val_set(swigCPtr, this, value);
  }

  public long getM_i8Val() {
    return meetingsdkJNI.VariantValue_m_i8Val_get(swigCPtr, this);
  }

  /**
   * BigInteger carries values past long's maximum of 9223372036854775807, for example
   * 18446744073709551615.
   */
  public void setM_ui8Val(BigInteger value) {
    meetingsdkJNI.VariantValue_m_ui8Val_set(swigCPtr, this, value);
  }

  public BigInteger getM_ui8Val() {
    return meetingsdkJNI.VariantValue_m_ui8Val_get(swigCPtr, this);
  }

  public void setM_r4Val(float value) {
    meetingsdkJNI.VariantValue_m_r4Val_set(swigCPtr, this, value);
  }

  public float getM_r4Val() {
    return meetingsdkJNI.VariantValue_m_r4Val_get(swigCPtr, this);
  }

  public void setM_r8Val(double value) {
    meetingsdkJNI.VariantValue_m_r8Val_set(swigCPtr, this, value);
  }

  public double getM_r8Val() {
    return meetingsdkJNI.VariantValue_m_r8Val_get(swigCPtr, this);
  }

  public void setM_strVal(String value) {
    meetingsdkJNI.VariantValue_m_strVal_set(swigCPtr, this, value);
  }

  public String getM_strVal() {
    return meetingsdkJNI.VariantValue_m_strVal_get(swigCPtr, this);
  }

  public void setM_pSetVal(SWIGTYPE_p_void value) {
    // A null argument is sent as pointer 0 through SWIGTYPE_p_void.getCPtr.
    meetingsdkJNI.VariantValue_m_pSetVal_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getM_pSetVal() {
    long cPtr = meetingsdkJNI.VariantValue_m_pSetVal_get(swigCPtr, this);
    // Returns null for a zero pointer, otherwise a non-owning wrapper over the stored address.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * The slot for a reference-counted string the engine hands over by pointer. A null argument is
   * sent as pointer 0.
   */
  public void setM_pVal(VariantValue.RefString value) {
    meetingsdkJNI.VariantValue_m_pVal_set(swigCPtr, this, VariantValue.RefString.getCPtr(value), value);
  }

  public VariantValue.RefString getM_pVal() {
    long cPtr = meetingsdkJNI.VariantValue_m_pVal_get(swigCPtr, this);
    // Returns null for a zero pointer, otherwise a non-owning wrapper over the stored string.
    return (cPtr == 0) ? null : new VariantValue.RefString(cPtr, false);
  }

  public VariantValue() {
    this(meetingsdkJNI.new_VariantValue(), true);
  }

  /**
   * Native reference-counted string held in m_pVal; toString reads its text through
   * meetingsdkJNI.
   */
  public static class RefString {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected RefString(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(RefString obj) {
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
          meetingsdkJNI.delete_VariantValue_RefString(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public RefString(String text) {
      this(meetingsdkJNI.new_VariantValue_RefString(text), true);
    }

    public String c_str() {
      return meetingsdkJNI.VariantValue_RefString_c_str(swigCPtr, this);
    }

    @Override
    public String toString() {
      return c_str();
    }
  }

}
