/*
 * Defines three capture-mode constants whose integer codes come from meetingsdkJNI at class load.
 * swigValue() passes a code to native setters, and swigToEnum maps a code from native getters back
 * to the same instance, so comparing with == works.
 */
package com.tang.meetingsdk;

public final class DesktopShotMode {
  public final static DesktopShotMode mode_normal = new DesktopShotMode("mode_normal", meetingsdkJNI.DesktopShotMode_mode_normal_get());
  public final static DesktopShotMode mode_high_frame = new DesktopShotMode("mode_high_frame", meetingsdkJNI.DesktopShotMode_mode_high_frame_get());
  public final static DesktopShotMode mode_low_frame = new DesktopShotMode("mode_low_frame", meetingsdkJNI.DesktopShotMode_mode_low_frame_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Looks up by index first, then scans all three constants; a code matching none raises
   * IllegalArgumentException naming the class and the value.
   */
  public static DesktopShotMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DesktopShotMode.class + " with value " + swigValue);
  }

  private DesktopShotMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DesktopShotMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DesktopShotMode(String swigName, DesktopShotMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lists the constants in declaration order, which the index lookup in swigToEnum relies on.
   */
  private static DesktopShotMode[] swigValues = { mode_normal, mode_high_frame, mode_low_frame };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
