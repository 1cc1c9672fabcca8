/*
 * Reasons the engine gives when starting teams fails.
 */
package com.tang.meetingsdk;

public final class TeamMgrError {
  public final static TeamMgrError team_ok = new TeamMgrError("team_ok");
  public final static TeamMgrError team_no_permission = new TeamMgrError("team_no_permission");
  public final static TeamMgrError team_already_started = new TeamMgrError("team_already_started");
  public final static TeamMgrError team_invalid_param = new TeamMgrError("team_invalid_param");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TeamMgrError swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TeamMgrError.class + " with value " + swigValue);
  }

  private TeamMgrError(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private TeamMgrError(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static TeamMgrError[] swigValues = { team_ok, team_no_permission, team_already_started, team_invalid_param };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
