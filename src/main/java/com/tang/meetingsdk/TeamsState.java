/*
 * State of breakout teams in a meeting.
 */
package com.tang.meetingsdk;

public final class TeamsState {
  public final static TeamsState close = new TeamsState("close");
  public final static TeamsState open = new TeamsState("open");
  public final static TeamsState closeWait = new TeamsState("closeWait");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TeamsState swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TeamsState.class + " with value " + swigValue);
  }

  private TeamsState(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private TeamsState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static TeamsState[] swigValues = { close, open, closeWait };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
