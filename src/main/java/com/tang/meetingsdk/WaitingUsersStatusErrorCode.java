/*
 * Lists five error codes as Java constants whose int values are fetched from meetingsdkJNI when
 * the class loads. Native results become constants through swigToEnum, and swigValue() returns the
 * int for native calls. toString gives the constant's name, not its code.
 */
package com.tang.meetingsdk;

public final class WaitingUsersStatusErrorCode {
  public final static WaitingUsersStatusErrorCode CONF_NOT_EXIST = new WaitingUsersStatusErrorCode("CONF_NOT_EXIST", meetingsdkJNI.WaitingUsersStatusErrorCode_CONF_NOT_EXIST_get());
  public final static WaitingUsersStatusErrorCode STATUS_INVALID = new WaitingUsersStatusErrorCode("STATUS_INVALID", meetingsdkJNI.WaitingUsersStatusErrorCode_STATUS_INVALID_get());
  public final static WaitingUsersStatusErrorCode USER_NOT_EXIST = new WaitingUsersStatusErrorCode("USER_NOT_EXIST", meetingsdkJNI.WaitingUsersStatusErrorCode_USER_NOT_EXIST_get());
  public final static WaitingUsersStatusErrorCode PERMISSION_DENY = new WaitingUsersStatusErrorCode("PERMISSION_DENY", meetingsdkJNI.WaitingUsersStatusErrorCode_PERMISSION_DENY_get());
  public final static WaitingUsersStatusErrorCode TANG_ERROR_CONF_OVER_SCALE = new WaitingUsersStatusErrorCode("TANG_ERROR_CONF_OVER_SCALE", meetingsdkJNI.WaitingUsersStatusErrorCode_TANG_ERROR_CONF_OVER_SCALE_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path treats the code as an index: with codes 0 through 4, swigToEnum(3) returns
   * swigValues[3] directly after checking that its stored code is 3. If the native codes were
   * instead 100 to 104, the index test would fail and a linear scan over the five entries would
   * find the match. A code found nowhere throws IllegalArgumentException.
   */
  public static WaitingUsersStatusErrorCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + WaitingUsersStatusErrorCode.class + " with value " + swigValue);
  }

  private WaitingUsersStatusErrorCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private WaitingUsersStatusErrorCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Each explicit value sets swigNext one past itself, so a following name-only constant would
    // take the next code.
    swigNext = swigValue+1;
  }

  private WaitingUsersStatusErrorCode(String swigName, WaitingUsersStatusErrorCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static WaitingUsersStatusErrorCode[] swigValues = { CONF_NOT_EXIST, STATUS_INVALID, USER_NOT_EXIST, PERMISSION_DENY, TANG_ERROR_CONF_OVER_SCALE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
