/*
 * Models three instance types as a fixed set of constants whose int codes are read from the native
 * library when the class initializes. swigValue() gives the code to send to native, and swigToEnum
 * maps a code back to its constant.
 */
package com.tang.meetingsdk;

public final class VideoInstanceType {
  public final static VideoInstanceType InstanceHide = new VideoInstanceType("InstanceHide", meetingsdkJNI.VideoInstanceType_InstanceHide_get());
  public final static VideoInstanceType InstanceNormal = new VideoInstanceType("InstanceNormal", meetingsdkJNI.VideoInstanceType_InstanceNormal_get());
  public final static VideoInstanceType InstanceOld = new VideoInstanceType("InstanceOld", meetingsdkJNI.VideoInstanceType_InstanceOld_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * First tries the code as an array index, which succeeds when the codes are 0, 1 and 2.
   * Otherwise it scans all three entries: a code of 7, for example, is found only by the scan. A
   * code with no match throws.
   */
  public static VideoInstanceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VideoInstanceType.class + " with value " + swigValue);
  }

  private VideoInstanceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VideoInstanceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private VideoInstanceType(String swigName, VideoInstanceType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so static initialization fills the array with non-null entries
   * in this order.
   */
  private static VideoInstanceType[] swigValues = { InstanceHide, InstanceNormal, InstanceOld };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
