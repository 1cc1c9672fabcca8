/*
 * The kind of a meeting user as IUser.Type reports it: net (a client on the network) or phone
 * (dialled in). Codes come from meetingsdkJNI at class load; swigValue() gives the code for native
 * calls and toString returns the name as written.
 */
package com.tang.meetingsdk;

public final class UserType {
  public final static UserType net = new UserType("net", meetingsdkJNI.UserType_net_get());
  public final static UserType phone = new UserType("phone", meetingsdkJNI.UserType_phone_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as a position in swigValues, then scans both constants. A negative or unmatched
   * code throws IllegalArgumentException.
   */
  public static UserType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + UserType.class + " with value " + swigValue);
  }

  private UserType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private UserType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private UserType(String swigName, UserType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static UserType[] swigValues = { net, phone };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
