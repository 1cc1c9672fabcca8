/*
 * Represents the live modes as fixed singleton constants whose integer codes are read from
 * meetingsdkJNI when the class loads. swigValue() gives the code to pass to native calls, and
 * swigToEnum maps a code back to its constant. The swigValues table lists the constants in
 * declaration order, which lets the fast index lookup in swigToEnum work.
 */
package com.tang.meetingsdk;

public final class LiveModeType {
  public static final LiveModeType live_mode_none = new LiveModeType("live_mode_none", meetingsdkJNI.LiveModeType_live_mode_none_get());
  public static final LiveModeType live_mode_production = new LiveModeType("live_mode_production", meetingsdkJNI.LiveModeType_live_mode_production_get());
  public static final LiveModeType live_mode_test = new LiveModeType("live_mode_test", meetingsdkJNI.LiveModeType_live_mode_test_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * First tries the code as an array index, which works when the codes run 0, 1, 2 in order, and
   * falls back to a linear scan otherwise. For example, code 1 returns swigValues[1] only if that
   * constant's code is 1. Unknown codes throw IllegalArgumentException.
   */
  public static LiveModeType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + LiveModeType.class + " with value " + swigValue);
  }

  private LiveModeType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private LiveModeType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private LiveModeType(String swigName, LiveModeType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static LiveModeType[] swigValues = { live_mode_none, live_mode_production, live_mode_test };
  /**
   * Static initializers run in textual order, so this reset runs after every constant above has
   * been built and changes none of their codes.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
