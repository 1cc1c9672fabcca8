/*
 * Holds two hands-up states whose integer codes are read from meetingsdkJNI at class load, with
 * swigToEnum mapping a native code back to the shared constant.
 */
package com.tang.meetingsdk;

public final class HandsupStatus {
  public final static HandsupStatus handsup = new HandsupStatus("handsup", meetingsdkJNI.HandsupStatus_handsup_get());
  public final static HandsupStatus speaking = new HandsupStatus("speaking", meetingsdkJNI.HandsupStatus_speaking_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * If the native codes are 0 and 1, the index lookup returns at once. Any other numbering is
   * found by scanning both entries, and an unmatched code throws IllegalArgumentException.
   */
  public static HandsupStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + HandsupStatus.class + " with value " + swigValue);
  }

  private HandsupStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Records the native code and moves swigNext one past it, so the counter plays no part in these
   * codes.
   */
  private HandsupStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private HandsupStatus(String swigName, HandsupStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static HandsupStatus[] swigValues = { handsup, speaking };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
