/*
 * Live-broadcast operations a failure report names.
 */
package com.tang.meetingsdk;

public final class LiveMsgType {
  public final static LiveMsgType start_live = new LiveMsgType("start_live");
  public final static LiveMsgType stop_live = new LiveMsgType("stop_live");
  public final static LiveMsgType pause_live = new LiveMsgType("pause_live");
  public final static LiveMsgType resume_live = new LiveMsgType("resume_live");
  public final static LiveMsgType change_layout = new LiveMsgType("change_layout");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static LiveMsgType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + LiveMsgType.class + " with value " + swigValue);
  }

  private LiveMsgType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private LiveMsgType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static LiveMsgType[] swigValues = { start_live, stop_live, pause_live, resume_live, change_layout };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
