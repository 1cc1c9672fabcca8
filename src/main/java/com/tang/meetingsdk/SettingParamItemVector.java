/*
 * Static helpers that build and use a native vector of SettingParamItem through an opaque handle:
 * CreateVector comes first, then Add, Get and Size take that handle. A SettingParamItemVector
 * instance is separate from any vector these helpers create.
 */
package com.tang.meetingsdk;

public class SettingParamItemVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SettingParamItemVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SettingParamItemVector obj) {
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
        meetingsdkJNI.delete_SettingParamItemVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

public static SWIGTYPE_p_std__vectorT_SettingParamItem_t CreateVector() {
    return new SWIGTYPE_p_std__vectorT_SettingParamItem_t(meetingsdkJNI.SettingParamItemVector_CreateVector(), false);
  }

  public static void Add(SWIGTYPE_p_std__vectorT_SettingParamItem_t vector, SettingParamItem item) {
    // Sends both the item's pointer and the item object itself; a null item is sent as pointer 0.
    meetingsdkJNI.SettingParamItemVector_Add(SWIGTYPE_p_std__vectorT_SettingParamItem_t.getCPtr(vector), SettingParamItem.getCPtr(item), item);
  }

  /**
   * The returned item is non-owning, so calling delete on it only clears its pointer and never
   * frees the native element.
   */
  public static SettingParamItem Get(SWIGTYPE_p_std__vectorT_SettingParamItem_t vector, int pos) {
    return new SettingParamItem(meetingsdkJNI.SettingParamItemVector_Get(SWIGTYPE_p_std__vectorT_SettingParamItem_t.getCPtr(vector), pos), false);
  }

  /**
   * The count comes back as a long, while Get takes an int position, so a caller bounding pos by
   * it must narrow the value.
   */
  public static long Size(SWIGTYPE_p_std__vectorT_SettingParamItem_t vector) {
    return meetingsdkJNI.SettingParamItemVector_Size(SWIGTYPE_p_std__vectorT_SettingParamItem_t.getCPtr(vector));
  }

  public SettingParamItemVector() {
    this(meetingsdkJNI.new_SettingParamItemVector(), true);
  }

}
