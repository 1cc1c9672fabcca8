/*
 * Defines four user-type constants whose codes come from meetingsdkJNI at class load; swigValue()
 * gives the code for native calls and toString returns the name as written.
 */
package com.tang.meetingsdk;

public final class HandsupUserType {
  public final static HandsupUserType unknow = new HandsupUserType("unknow", meetingsdkJNI.HandsupUserType_unknow_get());
  public final static HandsupUserType client = new HandsupUserType("client", meetingsdkJNI.HandsupUserType_client_get());
  public final static HandsupUserType live = new HandsupUserType("live", meetingsdkJNI.HandsupUserType_live_get());
  public final static HandsupUserType phone = new HandsupUserType("phone", meetingsdkJNI.HandsupUserType_phone_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as a position in swigValues, then scans all four constants. If native returned
   * 10 for phone, index 10 is out of range and the scan finds phone at position 3. A negative or
   * unmatched code throws IllegalArgumentException.
   */
  public static HandsupUserType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + HandsupUserType.class + " with value " + swigValue);
  }

  private HandsupUserType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private HandsupUserType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private HandsupUserType(String swigName, HandsupUserType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Built after all four constants exist, because static initializers run in textual order.
   */
  private static HandsupUserType[] swigValues = { unknow, client, live, phone };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
