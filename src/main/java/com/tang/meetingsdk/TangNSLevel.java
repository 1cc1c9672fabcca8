/*
 * Enum-like class with four constants carrying ints for native code. kNsLow takes its value from
 * meetingsdkJNI, and each later constant takes the next integer, so a native value of 0 yields 0,
 * 1, 2, 3.
 */
package com.tang.meetingsdk;

public final class TangNSLevel {
  public final static TangNSLevel kNsLow = new TangNSLevel("kNsLow", meetingsdkJNI.kNsLow_get());
  public final static TangNSLevel kNsModerate = new TangNSLevel("kNsModerate");
  public final static TangNSLevel kNsHigh = new TangNSLevel("kNsHigh");
  public final static TangNSLevel kNsVeryHigh = new TangNSLevel("kNsVeryHigh");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot at the value's index first, then a linear scan, then throws. If kNsLow
   * were 0, 2 would return kNsHigh directly; if kNsLow were 5, 6 would miss the index check and be
   * found by the scan.
   */
  public static TangNSLevel swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TangNSLevel.class + " with value " + swigValue);
  }

  private TangNSLevel(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private TangNSLevel(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TangNSLevel(String swigName, TangNSLevel swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so that static initialization sees them already built; moved
   * above them, the array would hold nulls.
   */
  private static TangNSLevel[] swigValues = { kNsLow, kNsModerate, kNsHigh, kNsVeryHigh };
  /**
   * This initializer runs after the constants are built, so resetting to 0 here leaves their
   * values unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
