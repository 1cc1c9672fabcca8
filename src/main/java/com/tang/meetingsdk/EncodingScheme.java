/*
 * Lists encoding schemes numbered 0 to 4 in declaration order through the counter-based
 * constructor. DesktopEncodeParam uses these constants to store its scheme as an integer and to
 * read it back.
 */
package com.tang.meetingsdk;

public final class EncodingScheme {
  /**
   * encoding_h264 takes 0 because swigNext still holds its default while the constants are built;
   * encoding_h264_child_4K ends at 4.
   */
  public final static EncodingScheme encoding_h264 = new EncodingScheme("encoding_h264");
  public final static EncodingScheme encoding_h264_2K = new EncodingScheme("encoding_h264_2K");
  public final static EncodingScheme encoding_h264_4K = new EncodingScheme("encoding_h264_4K");
  public final static EncodingScheme encoding_h264_child_1K = new EncodingScheme("encoding_h264_child_1K");
  public final static EncodingScheme encoding_h264_child_4K = new EncodingScheme("encoding_h264_child_4K");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Any code from 0 to 4 resolves by direct index, and other codes fail the scan and throw. For
   * example, a native field holding 7 makes DesktopEncodeParam.getUScheme throw
   * IllegalArgumentException.
   */
  public static EncodingScheme swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + EncodingScheme.class + " with value " + swigValue);
  }

  private EncodingScheme(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private EncodingScheme(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private EncodingScheme(String swigName, EncodingScheme swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static EncodingScheme[] swigValues = { encoding_h264, encoding_h264_2K, encoding_h264_4K, encoding_h264_child_1K, encoding_h264_child_4K };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
