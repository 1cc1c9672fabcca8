/*
 * Services a ChannelInfo belongs to.
 */
package com.tang.meetingsdk;

public final class ServiceType {
  public final static ServiceType service_none = new ServiceType("service_none");
  public final static ServiceType service_meeting = new ServiceType("service_meeting");
  public final static ServiceType service_media = new ServiceType("service_media");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ServiceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ServiceType.class + " with value " + swigValue);
  }

  private ServiceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ServiceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static ServiceType[] swigValues = { service_none, service_meeting, service_media };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
