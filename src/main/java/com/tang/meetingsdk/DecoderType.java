/*
 * Typesafe enum of two decoder kinds, numbered by a running counter rather than by native values.
 */
package com.tang.meetingsdk;

public final class DecoderType {
  /**
   * Construction order sets the values: decoder_h264 takes 0 from swigNext and leaves it at 1, so
   * decoder_h264_hard takes 1.
   */
  public final static DecoderType decoder_h264 = new DecoderType("decoder_h264");
  public final static DecoderType decoder_h264_hard = new DecoderType("decoder_h264_hard");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Values 0 and 1 match their array positions, so swigToEnum(1) returns decoder_h264_hard on the
   * index check. swigToEnum(5) fails both checks and throws.
   */
  public static DecoderType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DecoderType.class + " with value " + swigValue);
  }

  private DecoderType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DecoderType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DecoderType(String swigName, DecoderType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DecoderType[] swigValues = { decoder_h264, decoder_h264_hard };
  /**
   * This initializer runs after the constants are built and resets the counter to 0; no
   * constructor runs after it, so the reset does not affect any value.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
