/*
 * How members are put into breakout teams.
 */
package com.tang.meetingsdk;

public final class TeamsType {
  public final static TeamsType none = new TeamsType("none");
  public final static TeamsType custom = new TeamsType("custom");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TeamsType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TeamsType.class + " with value " + swigValue);
  }

  private TeamsType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private TeamsType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static TeamsType[] swigValues = { none, custom };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
