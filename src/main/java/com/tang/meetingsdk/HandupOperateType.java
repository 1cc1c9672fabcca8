/*
 * How a hand-up member came to the list: raised a hand or was invited to speak.
 */
package com.tang.meetingsdk;

public final class HandupOperateType {
  public final static HandupOperateType userHandsup = new HandupOperateType("userHandsup");
  public final static HandupOperateType invitedSpeak = new HandupOperateType("invitedSpeak");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static HandupOperateType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + HandupOperateType.class + " with value " + swigValue);
  }

  private HandupOperateType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private HandupOperateType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static HandupOperateType[] swigValues = { userHandsup, invitedSpeak };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
