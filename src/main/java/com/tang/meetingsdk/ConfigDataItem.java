/*
 * Typesafe enum of configuration item keys whose int values come from native getters when the
 * class is initialized. swigToEnum maps a native int back to its constant, and toString gives the
 * constant's name.
 */
package com.tang.meetingsdk;

public final class ConfigDataItem {
  public final static ConfigDataItem confConfig = new ConfigDataItem("confConfig", meetingsdkJNI.ConfigDataItem_confConfig_get());
  public final static ConfigDataItem modeType = new ConfigDataItem("modeType", meetingsdkJNI.ConfigDataItem_modeType_get());
  public final static ConfigDataItem teamsStatus = new ConfigDataItem("teamsStatus", meetingsdkJNI.ConfigDataItem_teamsStatus_get());
  public final static ConfigDataItem hasMusicSharedOnly = new ConfigDataItem("hasMusicSharedOnly", meetingsdkJNI.ConfigDataItem_hasMusicSharedOnly_get());
  public final static ConfigDataItem musicSharedOnlyUser = new ConfigDataItem("musicSharedOnlyUser", meetingsdkJNI.ConfigDataItem_musicSharedOnlyUser_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * First tries the value as an array index, which works only when the value equals its position.
   * Otherwise it scans all five constants and throws IllegalArgumentException when none match.
   * Because these values come from native code, the index path is not guaranteed.
   */
  public static ConfigDataItem swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ConfigDataItem.class + " with value " + swigValue);
  }

  private ConfigDataItem(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ConfigDataItem(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ConfigDataItem(String swigName, ConfigDataItem swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so that, by textual static initialization order, the array is
   * filled with constructed objects rather than nulls.
   */
  private static ConfigDataItem[] swigValues = { confConfig, modeType, teamsStatus, hasMusicSharedOnly, musicSharedOnlyUser };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
