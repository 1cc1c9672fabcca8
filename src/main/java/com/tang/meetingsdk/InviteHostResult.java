/*
 * Answers a host gives to a team's invitation.
 */
package com.tang.meetingsdk;

public final class InviteHostResult {
  public final static InviteHostResult accepted = new InviteHostResult("accepted");
  public final static InviteHostResult ignored = new InviteHostResult("ignored");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static InviteHostResult swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + InviteHostResult.class + " with value " + swigValue);
  }

  private InviteHostResult(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private InviteHostResult(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static InviteHostResult[] swigValues = { accepted, ignored };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
