/*
 * Maps kinds of meeting configuration parameter to integer codes. The first two constants read
 * their codes from meetingsdkJNI, and meeting_config_param_max_value takes the next code after
 * rejoin. swigValue() gives the code for native calls, and swigToEnum turns a code back into a
 * constant.
 */
package com.tang.meetingsdk;

public final class MeetingConfigParamType {
  public static final MeetingConfigParamType meeting_config_param_none = new MeetingConfigParamType("meeting_config_param_none", meetingsdkJNI.MeetingConfigParamType_meeting_config_param_none_get());
  public static final MeetingConfigParamType meeting_config_param_rejoin = new MeetingConfigParamType("meeting_config_param_rejoin", meetingsdkJNI.MeetingConfigParamType_meeting_config_param_rejoin_get());
  /**
   * Uses the name-only constructor, so its code is swigNext, which the rejoin constructor set to
   * rejoin's code plus one. For example, if rejoin is 1, max_value becomes 2. This depends on
   * rejoin being declared directly above.
   */
  public static final MeetingConfigParamType meeting_config_param_max_value = new MeetingConfigParamType("meeting_config_param_max_value");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static MeetingConfigParamType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MeetingConfigParamType.class + " with value " + swigValue);
  }

  /**
   * Reads swigNext before that field's own initializer below has run, so it relies on the counter
   * value left by the previous constructor. The initializer's later reset to 0 leaves the built
   * constants unchanged.
   */
  private MeetingConfigParamType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MeetingConfigParamType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MeetingConfigParamType(String swigName, MeetingConfigParamType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must keep declaration order so that codes 0, 1, 2 resolve by direct index in swigToEnum
   * without a scan.
   */
  private static MeetingConfigParamType[] swigValues = { meeting_config_param_none, meeting_config_param_rejoin, meeting_config_param_max_value };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
