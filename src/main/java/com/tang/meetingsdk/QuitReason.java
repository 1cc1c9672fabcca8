/*
 * Why the engine ended this client's part in a meeting.
 */
package com.tang.meetingsdk;

public final class QuitReason {
  public final static QuitReason selfleft = new QuitReason("selfleft");
  public final static QuitReason host_kick_out = new QuitReason("host_kick_out");
  public final static QuitReason host_terminate_meeting = new QuitReason("host_terminate_meeting");
  public final static QuitReason network_disconnect = new QuitReason("network_disconnect");
  public final static QuitReason servers_stopped = new QuitReason("servers_stopped");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static QuitReason swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + QuitReason.class + " with value " + swigValue);
  }

  private QuitReason(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private QuitReason(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static QuitReason[] swigValues = { selfleft, host_kick_out, host_terminate_meeting, network_disconnect, servers_stopped };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
