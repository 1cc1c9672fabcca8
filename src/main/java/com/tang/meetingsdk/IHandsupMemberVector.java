/*
 * Reads a native list of hand-raise members through static calls on an opaque handle; none of them
 * uses the instance. To walk a list, call Size once and then Get for each index from 0 up to but
 * not including the size; a size of 3 gives indices 0, 1 and 2.
 */
package com.tang.meetingsdk;

public class IHandsupMemberVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IHandsupMemberVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IHandsupMemberVector obj) {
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
        meetingsdkJNI.delete_IHandsupMemberVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The returned handle is built with its ownership flag set to false.
   */
  public static SWIGTYPE_p_std__vectorT_IHandsupMember_p_t CreateVector() {
    return new SWIGTYPE_p_std__vectorT_IHandsupMember_p_t(meetingsdkJNI.IHandsupMemberVector_CreateVector(), false);
  }

  /**
   * The index is an int while Size returns a long. The member wrapper does not own its native
   * record, and the result is null when the native answer is 0.
   */
  public static IHandsupMember Get(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t vec, int index) {
    long cPtr = meetingsdkJNI.IHandsupMemberVector_Get(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t.getCPtr(vec), index);
    return (cPtr == 0) ? null : new IHandsupMember(cPtr, false);
  }

  public static long Size(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t vec) {
    return meetingsdkJNI.IHandsupMemberVector_Size(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t.getCPtr(vec));
  }

  public IHandsupMemberVector() {
    this(meetingsdkJNI.new_IHandsupMemberVector(), true);
  }

}
