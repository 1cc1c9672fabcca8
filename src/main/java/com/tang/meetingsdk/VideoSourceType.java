/*
 * Sources the video engine configuration reads frames from.
 */
package com.tang.meetingsdk;

public final class VideoSourceType {
  public final static VideoSourceType source_camera = new VideoSourceType("source_camera");
  public final static VideoSourceType source_screen = new VideoSourceType("source_screen");
  public final static VideoSourceType source_external = new VideoSourceType("source_external");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static VideoSourceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VideoSourceType.class + " with value " + swigValue);
  }

  private VideoSourceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VideoSourceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static VideoSourceType[] swigValues = { source_camera, source_screen, source_external };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
