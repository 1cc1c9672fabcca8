/*
 * Pixel layouts of raw frames pushed to the engine.
 */
package com.tang.meetingsdk;

public final class PixelFormat {
  public final static PixelFormat pixel_rgba_8888 = new PixelFormat("pixel_rgba_8888");
  public final static PixelFormat pixel_bgra_8888 = new PixelFormat("pixel_bgra_8888");
  public final static PixelFormat pixel_i420 = new PixelFormat("pixel_i420");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static PixelFormat swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + PixelFormat.class + " with value " + swigValue);
  }

  private PixelFormat(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private PixelFormat(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static PixelFormat[] swigValues = { pixel_rgba_8888, pixel_bgra_8888, pixel_i420 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
