/*
 * Video encoders the video engine configuration names.
 */
package com.tang.meetingsdk;

public final class VideoEncodeType {
  public final static VideoEncodeType encode_software = new VideoEncodeType("encode_software");
  public final static VideoEncodeType encode_hardware = new VideoEncodeType("encode_hardware");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static VideoEncodeType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VideoEncodeType.class + " with value " + swigValue);
  }

  private VideoEncodeType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VideoEncodeType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static VideoEncodeType[] swigValues = { encode_software, encode_hardware };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
