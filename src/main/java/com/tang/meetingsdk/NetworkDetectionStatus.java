/*
 * Lists the states of a network detection run (detecting, success and timeout) as singleton
 * constants. All three codes come from meetingsdkJNI at class load. swigValue() yields the code
 * for native calls, and swigToEnum turns a native code back into a constant. It throws
 * IllegalArgumentException for any code not among the three.
 */
package com.tang.meetingsdk;

public final class NetworkDetectionStatus {
  public static final NetworkDetectionStatus ND_STATUS_DETECTING = new NetworkDetectionStatus("ND_STATUS_DETECTING", meetingsdkJNI.ND_STATUS_DETECTING_get());
  public static final NetworkDetectionStatus ND_STATUS_SUCCESS = new NetworkDetectionStatus("ND_STATUS_SUCCESS", meetingsdkJNI.ND_STATUS_SUCCESS_get());
  public static final NetworkDetectionStatus ND_STATUS_TIMEOUT = new NetworkDetectionStatus("ND_STATUS_TIMEOUT", meetingsdkJNI.ND_STATUS_TIMEOUT_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * If the code is a valid index and the constant at that index carries it, that constant is
   * returned directly. With codes 0, 1, 2, a code of 2 returns ND_STATUS_TIMEOUT without a scan.
   * Codes such as 5, 6, 7 would all go through the loop.
   */
  public static NetworkDetectionStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + NetworkDetectionStatus.class + " with value " + swigValue);
  }

  private NetworkDetectionStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private NetworkDetectionStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Gives a new name the code of an existing constant; none of the constants here uses this
   * constructor.
   */
  private NetworkDetectionStatus(String swigName, NetworkDetectionStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static NetworkDetectionStatus[] swigValues = { ND_STATUS_DETECTING, ND_STATUS_SUCCESS, ND_STATUS_TIMEOUT };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
