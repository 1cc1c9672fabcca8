/*
 * Platform the app reports to the engine in its IQSConfig.
 */
package com.tang.meetingsdk;

public final class AppPlatformType {
  public final static AppPlatformType windows = new AppPlatformType("windows");
  public final static AppPlatformType mac = new AppPlatformType("mac");
  public final static AppPlatformType ios = new AppPlatformType("ios");
  public final static AppPlatformType android = new AppPlatformType("android");
  public final static AppPlatformType linux = new AppPlatformType("linux");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AppPlatformType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AppPlatformType.class + " with value " + swigValue);
  }

  private AppPlatformType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AppPlatformType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static AppPlatformType[] swigValues = { windows, mac, ios, android, linux };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
